/*
 * Reads per-state, per-station values out of the text lines held by OutputData: the chance of a
 * non-zero reading, stored as one minus the first number on a line, and an expected amount taken
 * from mixture weights and per-component parameters. Each public getter checks the "short_form"
 * setting and picks a short or long layout reader. A reader starts at getStartIndex(), looks for
 * "# State #" header lines and steps through fixed line offsets for each station. The offsets come
 * from "no_per_dist", so that setting must match the file. Results are indexed [state][station];
 * the state count comes from "min_no_hidden_states".
 */
import norneno.StringUtil;

import java.util.Vector;

public class OutputDataV2 extends OutputData {

	OutputDataV2(String fileName)
	{
		super(fileName);
	}
	
	/**
	 * Any "short_form" value starting with "short" picks the short layout; all other values pick
	 * the long one.
	 */
	public double[][] getStationStatesProbabilites(){
		double[][] data = null;
		String shortForm = AlgorithmParams.getInstance().getValue("short_form");	
		
		if(shortForm.startsWith("short"))
			data = getShortFormStationStatesProbabilites();
		else
			data = getLongFormStationStatesProbabilites();	
	
		return data;
	}
	
	/**
	 * Long layout: the probability line for each station is followed by four lines per component.
	 * With no_per_dist = 3, consecutive station lines are 3 + (2*4+3) = 14 lines apart.
	 */
	public double[][] getLongFormStationStatesProbabilites(){		

		int totalLines = lines.size();	
		AlgorithmParams ap = AlgorithmParams.getInstance();
		int numStates = Integer.parseInt(ap.getValue("min_no_hidden_states"));			
		int numStations = Integer.parseInt(ap.getValue("no_stations"));	
		int numComps = Integer.parseInt(ap.getValue("no_per_dist"));	
	
		double[][] probs = null;
		probs = new double[numStates][numStations];
		for (int m=0;m<numStations;m++)
			for (int n=0;n<numStates;n++)
							probs[n][m] = 0.0;
		

		String s = null;
		int sNo = 0; 
		
		// A start index of -1 yields null instead of an all-zero matrix.
		int startIndex = getStartIndex();
		if(startIndex == -1)
			return null;
		
		for (int i=startIndex;i<totalLines;i++) {
			s = (String)lines.elementAt(i);
			if (s.startsWith("# State #")) {
				for (int j=0;j<numStations;j++) {
					// Three lines after the header (or after the previous station's block) sits
					// the tab-separated line whose first token is read.
					i = i + 3;
					String tmp = (String)lines.elementAt(i);
					Vector tmps = StringUtil.getStrings(tmp,"\t");				
					String str = (String) tmps.elementAt(0);
					str = str.toUpperCase();	
					System.out.println("str=" + str);
					probs[sNo][j] = 1.0 - Double.parseDouble(str);
					// Skips the rest of this station's block, so the next iteration's +3 lands on
					// the next station's line.
					i = i + (numComps-1)*4 + 3;
				}
				sNo++;
			} 	
			// Stops after the configured number of states; states that are never found keep their
			// 0.0 rows.
			if (sNo == numStates) break;
		}			
		return probs;
	}
	
	public double[][] getShortFormStationStatesProbabilites(){
		int totalLines = lines.size();	
		AlgorithmParams ap = AlgorithmParams.getInstance();
		int numStates = Integer.parseInt(ap.getValue("min_no_hidden_states"));			
		int numStations = Integer.parseInt(ap.getValue("no_stations"));	
		int numComps = Integer.parseInt(ap.getValue("no_per_dist"));	
	
		
		double[][] probs = null;
		probs = new double[numStates][numStations];
		for (int m=0;m<numStations;m++)
			for (int n=0;n<numStates;n++)
							probs[n][m] = 0.0;
		

		String s = null;
		int sNo = 0; 
		
		int startIndex = getStartIndex();
		if(startIndex == -1)
			return null;		
		
		for (int i=startIndex;i<totalLines;i++) {
			s = (String)lines.elementAt(i);		
			if (s.startsWith("# State #")) {					
				
				for (int j=0;j<numStations;j++) {
					i = i + 3;			
					
					String tmp = (String)lines.elementAt(i);
					Vector tmps = StringUtil.getStrings(tmp,"\t");				
					String str = (String) tmps.elementAt(0);
					str = str.toUpperCase();	
					probs[sNo][j] = 1.0 - Double.parseDouble(str);
					// Short layout uses three lines per component: with no_per_dist = 3, station
					// lines are 3 + (2*3+2) = 11 apart.
					i = i + (numComps-1)*3 + 2; 
				}
				sNo++;
			} 	
			if (sNo == numStates) break;
		}			
		return probs;
	}
	
	
	public double[][] getRainfallAmount(){
		double[][] amount = null;	
		String shortForm = AlgorithmParams.getInstance().getValue("short_form");	
		
		if(shortForm.startsWith("short"))
			amount = getShortFormRainfallAmount();
		else
			amount = getLongFormRainfallAmount();	
	
		return amount;
	}
	
	/**
	 * Only distribution types starting with "delta-" are parsed; any other "dist_type1" returns
	 * null.
	 */
	public double[][] getLongFormRainfallAmount(){
		double[][] amount = null;	
		AlgorithmParams ap = AlgorithmParams.getInstance();
		String type = ap.getValue("dist_type1");	
		int totalLines = lines.size();			
		int numStates = Integer.parseInt(ap.getValue("min_no_hidden_states"));			
		int numStations = Integer.parseInt(ap.getValue("no_stations"));
		int numComps = Integer.parseInt(ap.getValue("no_per_dist"));
		int m, n, i, j, mt;
		int startIndex;
		double pmix, sum, emean;
		
		String str, s;
		
		if (type.startsWith("delta-"))
		{
							
			amount = new double[numStates][numStations];

			for (m=0;m<numStations;m++)
				for (n=0;n<numStates;n++)
					amount[n][m] = 0.0;
		
			s = null;
			int sNo = 0; 
			
			startIndex = getStartIndex();
			if(startIndex == -1)
				return null;		
		
		
			for (i=startIndex;i<totalLines;i++) {
				s = (String)lines.elementAt(i);
				if (s.startsWith("# State #")) {					
					
					for (j=0;j<numStations;j++) {
						i = i + 3;
						String tmp = (String)lines.elementAt(i);
						// Splitting falls back to spaces when StringUtil.getStrings returns null
						// for tabs.
						Vector tmps = StringUtil.getStrings(tmp,"\t");
						if (tmps == null)
							tmps = StringUtil.getStrings(tmp," ");	
						
						sum = 0.0;
						mt = tmps.size();
						// Tokens after the first are the mixture weights, numComps - 1 of them; a
						// line with more tokens than that overflows this array.
						double[] prob = new double [numComps - 1];			
						for (m=1;m<mt;m++)
						{
							str = (String) tmps.elementAt(m);
							str = str.toUpperCase();	
							prob[m-1] = Double.parseDouble(str);
							sum = sum + prob[m-1];
						}

						// The first component's parameter line is seven lines below the weight
						// line, and each later one is four lines further on.
						i = i + 7;
						double[] alambda = new double [numComps-1];
						for (n=0;n<numComps - 1;n++)
						{
							str = (String)lines.elementAt(i);
							str = str.toUpperCase();	
							if (type.equals("delta-gamma"))
							{
								// alpha and beta: the mean alpha/beta takes the place of 1/lambda
								Vector alphaBeta = StringUtil.getStrings(str,"\t");
								if(alphaBeta == null)
									alphaBeta = StringUtil.getStrings(str," ");
								// Token 1 divided by token 0 is stored as the rate, so 1/rate in
								// the mean below gives token 0 / token 1.
								alambda[n] = Double.parseDouble((String)alphaBeta.elementAt(1)) / Double.parseDouble((String)alphaBeta.elementAt(0));
							}
							else
								alambda[n] = Double.parseDouble(str);
							i = i + 4;
						}
						
//						get expected value
						emean = 0.0;
						// Mean of a mixture of exponentials: the weights are normalised by their
						// sum, and each is divided by its rate. Weights 0.2, 0.6 (sum 0.8) with
						// rates 0.5, 0.25 give 0.25*2 + 0.75*4 = 3.5.
						for (m=1;m<numComps;m++)
						{
							pmix = prob[m-1] / sum;
							emean = emean + pmix /alambda[m-1]; 
						}
						amount[sNo][j] = emean;
						// Steps back one stride so that, with the +3 at the top of the loop, the
						// next station starts 14 lines after this one (no_per_dist = 3: 7 + 4 - 4
						// + 3).
						i = i - 4;		
					}
					sNo++;
				} 	
				if (sNo == numStates) break;
			}			
		}
			
		return amount;
	}
	
	/**
	 * Any "dist_type1" other than exactly "delta-exponential" is read as delta-gamma.
	 */
	public double[][] getShortFormRainfallAmount(){
		double[][] amount = null;	
		AlgorithmParams ap = AlgorithmParams.getInstance();
		String type = ap.getValue("dist_type1");
		
		if(type.equals("delta-exponential"))
			amount = getShortFormRainfallAmountForDeltaExponential();
		else
			amount = getShortFormRainfallAmountForDeltaGamma();
		
		return amount;
	}
	
	public double[][] getShortFormRainfallAmountForDeltaExponential(){
		double[][] amount = null;	
		AlgorithmParams ap = AlgorithmParams.getInstance();			
		int totalLines = lines.size();			
		int numStates = Integer.parseInt(ap.getValue("min_no_hidden_states"));			
		int numStations = Integer.parseInt(ap.getValue("no_stations"));	
		int numComps = Integer.parseInt(ap.getValue("no_per_dist"));
		
		amount = new double[numStates][numStations];
		for (int m=0;m<numStations;m++)
			for (int n=0;n<numStates;n++)
							amount[n][m] = 0.0;
		String s = null;
		int sNo = 0; 
		
		int startIndex = getStartIndex();
		if(startIndex == -1)
			return null;		
		
		
		for (int i=startIndex;i<totalLines;i++) {
			s = (String)lines.elementAt(i);		
			if (s.startsWith("# State #")) {					
				
				for (int j=0;j<numStations;j++) {
						i = i + 3;
						String tmp = (String)lines.elementAt(i);
						Vector tmps = StringUtil.getStrings(tmp,"\t");
						if (tmps == null)
							tmps = StringUtil.getStrings(tmp," ");	
					
						double sum = 0.0;
						int mt = tmps.size();
						double[] prob = new double [numComps - 1];
						String str;
						for (int m=1;m<mt;m++){
							str = (String) tmps.elementAt(m);
							str = str.toUpperCase();	
							prob[m-1] = Double.parseDouble(str);
							sum = sum + prob[m-1];
						}

						// In the short layout, the first rate line is five lines below the
						// weights, and each later one is three lines further on.
						i = i + 5;
						double[] alambda = new double [numComps-1];
						for (int n=0;n<numComps - 1;n++)
						{
							str = (String)lines.elementAt(i);
							str = str.toUpperCase();	
							alambda[n] = Double.parseDouble(str);
							i = i + 3;
						}
						
//						get expected value
						double emean = 0.0;
						for (int m=1;m<numComps;m++)
						{
							double pmix = prob[m-1] / sum;
							emean = emean + pmix /alambda[m-1]; 
						}
						amount[sNo][j] = emean;
						// With no_per_dist = 3, this leaves i at weights + 8, so the next weight
						// line is read at +11, matching the probability reader's stride.
						i = i - 3;						
				}
				sNo++;
			} 	
			if (sNo == numStates) break;
		}			

		
		return amount;
	}
	
	/**
	 * The short delta-gamma layout gives two numbers per component line; token 0 divided by token
	 * 1 is used directly as the component mean.
	 */
	public double[][] getShortFormRainfallAmountForDeltaGamma(){
		double[][] amount = null;	
		AlgorithmParams ap = AlgorithmParams.getInstance();			
		int totalLines = lines.size();			
		int numStates = Integer.parseInt(ap.getValue("min_no_hidden_states"));			
		int numStations = Integer.parseInt(ap.getValue("no_stations"));	
		int numComps = Integer.parseInt(ap.getValue("no_per_dist"));
		
		amount = new double[numStates][numStations];
		for (int m=0;m<numStations;m++)
			for (int n=0;n<numStates;n++)
							amount[n][m] = 0.0;
		String s = null;
		int sNo = 0; 
		
		int startIndex = getStartIndex();
		if(startIndex == -1)
			return null;		
		
		
		for (int i=startIndex;i<totalLines;i++) {
			s = (String)lines.elementAt(i);		
			if (s.startsWith("# State #")) {					
				
				for (int j=0;j<numStations;j++) {
						i = i + 3;
						String tmp = (String)lines.elementAt(i);
						Vector tmps = StringUtil.getStrings(tmp,"\t");
						if (tmps == null)
							tmps = StringUtil.getStrings(tmp," ");	
					
						double sum = 0.0;
						int mt = tmps.size();
						double[] prob = new double [numComps - 1];
						String str;
						for (int m=1;m<mt;m++){
							str = (String) tmps.elementAt(m);
							str = str.toUpperCase();	
							prob[m-1] = Double.parseDouble(str);
							sum = sum + prob[m-1];
						}

						i = i + 5;
						double[] alambda = new double [numComps-1];
						Vector alphaBeta = null;
						for (int n=0;n<numComps - 1;n++)
						{
							str = (String)lines.elementAt(i);
							str = str.toUpperCase();
							alphaBeta = StringUtil.getStrings(str,"\t");
							if(alphaBeta == null)
								alphaBeta = StringUtil.getStrings(str," ");
							// Lines that do not split into exactly two tokens leave that
							// component's mean at 0.0, so it adds nothing to the sum.
							int sizeT = alphaBeta.size();
							if(sizeT == 2)
								alambda[n] = Double.parseDouble((String)alphaBeta.elementAt(0)) / Double.parseDouble((String)alphaBeta.elementAt(1));
							i = i + 3;
						}
						
//						get expected value
						double emean = 0.0;
						// Weighted mean divided by the weight total: weights 0.2, 0.6 with means 2
						// and 4 give (0.4 + 2.4) / 0.8 = 3.5.
						for (int m=0;m<numComps - 1;m++)
						{
							double pmix = prob[m] * alambda[m];
							emean = emean + pmix; 
						}
						amount[sNo][j] = emean/sum;
						i = i - 3;						
				}
				sNo++;
			} 	
			if (sNo == numStates) break;
		}			

		
		return amount;
	}
	
	/**
	 * True as soon as at least one line was loaded; the layout itself is not checked.
	 */
	public boolean isValid(){
		if(lines.size() ==0)
			return false;
		else
			return true;
	}
}
