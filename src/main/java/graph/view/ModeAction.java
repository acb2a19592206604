package graph.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that selects mode 3 for the target of the event.
 */
class ModeAction extends AbstractAction {

    private final ModeHost host;

    ModeAction(ModeHost host, String title) {
        super(title);
        this.host = host;
    }

    public void actionPerformed(ActionEvent e) {
        // Mode 3 is fixed, and only the target changes with each event.
        host.selectMode((byte) 3, host.resolveTarget(e));
    }

}
