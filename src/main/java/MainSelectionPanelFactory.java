public class MainSelectionPanelFactory {

	/**
	 * @return the panel of the model: HMM and MIX are homogeneous, NHMM and NMIX take predictors
	 */
	public static MainSelectionPanel createMainSelectionPanel(String model, String action)
	{
		// only indexes 1 and 3 of modelTypeCommands take predictors; any other string, unknown
		// ones included, gets the homogeneous panel
		if (model.equals(Constants.modelTypeCommands[1]) || model.equals(Constants.modelTypeCommands[3]))
			return new NHMMSelectionPanel(model, action);
		return new HMMSelectionPanel(model, action);
	}
}
