/*
 * Holds one medal's index and unlocked flag while getMedals formats it.
 */
package in.draderix.medals;

public class MedalState {
	public int medalId;
	public boolean unlocked;
}
