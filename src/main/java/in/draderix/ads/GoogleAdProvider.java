/*
 * Shared AdMob helpers: a request builder that marks the emulator and one fixed device as test
 * devices, and a lookup that turns load error codes into log text.
 */
package in.draderix.ads;

import com.google.android.gms.ads.AdRequest;

/**
 * Generic parent class for Google adverts.
 */
public abstract class GoogleAdProvider extends AdProvider {

    public GoogleAdProvider(String name, boolean isInterstitial, AdManager manager) {
        super(name, isInterstitial, manager);
    }

    protected AdRequest buildRequest(){
        return new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("0606E329D82B5CC1C78B8C994999B30E")
                .build();
    }

    /**
     * Codes 0 to 3 get names; for example 3 yields "No fill" and 7 yields "Unknown error code: 7".
     */
    protected String errorMessage(int errorCode) {
        String message = "";

        switch (errorCode) {
            case 0:
                message = "Internal error";
                break;
            case 1:
                message = "Invalid request";
                break;
            case 2:
                message = "Network error";
                break;
            case 3:
                message = "No fill";
                break;
            default:
                message = "Unknown error code: " + errorCode;
                break;
        }
        return message;
    }
}
