/*
 * Builds a filter as a raw ArrayList, and the login dialog receives one.
 */
package TalroDex;

import java.util.ArrayList;

public interface IConstructorFiltre {
	public ArrayList construeixFiltre();
}
