/**
 * The basic options of the non-homogeneous models, with their predictors.
 */
public class NHMMSelectionPanel extends HMMSelectionPanel {
	private static final long serialVersionUID = 1L;

	NHMMSelectionPanel(String model, String action)
	{
		// parameter keys and their labels are paired by index
		super(model, action, new String[] { "predictor_file", "no_predictor" },
				new String[] { "Predictor file:", "Number of predictors:" });
	}
}
