package Threads;

import GUI.GUIUtil;

import MSIPANBasicLog.GestorLog;

import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingWorker;

/**
 * Executa una {@link FeinaLlarga} mostrant una finestra modal amb el seu
 * missatge mentre dura.
 */
public class ExecutarFeinaLlarga {

    /**
     * Executa la feina i torna quan s'ha acabat. Es crida des del fil de la
     * interfície.
     */
    public static void executar(FeinaLlarga feina, JFrame owner) {
        JDialog finestra = new JDialog(owner, true);
        finestra.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        JLabel jlMissatge = new JLabel(" ");
        jlMissatge.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        finestra.add(jlMissatge);
        finestra.setSize(350, 80);
        GUIUtil.centrarComponent(finestra);
        feina.addPropertyChangeListener(evt -> {
            if ("missatge".equals(evt.getPropertyName())) {
                jlMissatge.setText((String) evt.getNewValue());
            } else if (feina.getState() == SwingWorker.StateValue.DONE) {
                finestra.dispose();
            }
        });
        feina.execute();
        // Al fil de la interfície l'avís de final arriba dins el bucle modal,
        // encara que la feina acabi abans de mostrar la finestra.
        finestra.setVisible(true);
        try {
            feina.get();
        } catch (InterruptedException | ExecutionException ex) {
            GestorLog.getInstance().getLogger().log(Level.SEVERE, "Error executant la feina", ex);
        }
    }
}
