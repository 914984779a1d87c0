import javax.swing.JPanel;

/**
 * The main panel of the window: the basic options of a run.
 */
public interface MainSelectionPanel {

	// store what the fields hold in AlgorithmParams
	void saveBasicOptionsToAlgorithmParams();

	// show the fields that the action uses
	void setActionType(String action);

	// show what AlgorithmParams holds
	void updateSelections();

	// the panel itself
	JPanel getSelectionPanel();
}
