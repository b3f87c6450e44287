/*
 * Opens a modal login dialog over a parent frame. It clears the given session, stores the module
 * name in it, puts a Login panel built from the session and user filter into the dialog, then
 * sizes, centres and shows it. Because the dialog is modal, setVisible(true) blocks until the
 * dialog closes. The second overload also shows the registration button and passes the
 * registration panel to Login when one is given.
 */
package GarbeTix;

import GUI.GUIUtil;

import QuaviRia.IPanellRegistrar;
import QuaviRia.Login;

import TalroDex.IConstructorFiltre;

import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class ControladorLogin {
	/**
	 * Metode que fa el login
	 * 
	 * @param parentFrame Frame a la finestra del qual s'obre la finestra de login
	 *                    com a modal
	 */
	public void autentificacio(JFrame parentFrame, Sessio sessio, IConstructorFiltre filtreUsuari,
			String nomModul) {
		ResourceBundle bundleMSIPAN = ResourceBundle.getBundle("Literals/MSIPAN");
		String textInter = bundleMSIPAN.getString("autentificacio");
		JDialog dialegLogin = new JDialog(parentFrame, textInter, true);
		// Reset runs before Login is built, so the panel starts from a session with no user,
		// module or colador.
		sessio.reset();
		sessio.setNomModul(nomModul);
		Login login = new Login(dialegLogin, sessio, filtreUsuari);
		dialegLogin.add(login);
		dialegLogin.setSize(350, 200);
		GUIUtil.centrarComponent(dialegLogin);
		dialegLogin.setVisible(true);
	}

	public void autentificacio(JFrame parentFrame, Sessio sessio, IConstructorFiltre filtreUsuari,
			String nomModul, IPanellRegistrar pRegistrarPerAplicacio) {
		ResourceBundle bundleMSIPAN = ResourceBundle.getBundle("Literals/MSIPAN");
		String textInter = bundleMSIPAN.getString("autentificacio");
		JDialog dialegLogin = new JDialog(parentFrame, textInter, true);
		sessio.reset();
		sessio.setNomModul(nomModul);
		Login login = new Login(dialegLogin, sessio, filtreUsuari);
		login.showBotoRegistre(true);
		if (pRegistrarPerAplicacio != null) {
			login.setPanellRegistrePerAplicacio(pRegistrarPerAplicacio);
		}
		dialegLogin.add(login);
		dialegLogin.setSize(350, 200);
		GUIUtil.centrarComponent(dialegLogin);
		dialegLogin.setVisible(true);
	}
}
