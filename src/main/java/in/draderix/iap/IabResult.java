package in.draderix.iap;

/**
 * Represents the result of an in-app billing operation. A result is composed of a response code
 * (an integer) and possibly a message (String). You can get those by calling
 * {@link #getResponse()} and {@link #getMessage()}, respectively. You can also inquire whether
 * a result is a success or a failure by calling {@link #isSuccess()} or {@link #isFailure()}.
 * 
 */
public class IabResult {
	int responseCode;
	String message;

	public IabResult(int response, String message) {
		this.responseCode = response;
		// A null or blank message falls back to the response description alone. Otherwise the
		// description is appended, as in "msg (response: ...)".
		if (message == null || message.trim().length() == 0) {
			this.message = IabHelper.getResponseDescription(response);
		} else {
			this.message = message + " (response: " + IabHelper.getResponseDescription(response) + ")";
		}
	}

	public int getResponse() {
		return responseCode;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Only code 0 is success. Every other code, negative ones included, is a failure.
	 */
	public boolean isSuccess() {
		return responseCode == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + getMessage();
	}
}
