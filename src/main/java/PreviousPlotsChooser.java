/*
 * Shows a window listing earlier plots under three categories: probabilities, amounts and Viterbi.
 * Each map's String keys are file paths, split at the last file separator into a directory node
 * and a file-name leaf. update rebuilds the whole tree from new maps. updateNode adds a single
 * leaf under one category. The root is hidden so the categories show at the top level, and clicks
 * go to PreviousPlotListener.
 */
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.TreeSet;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class PreviousPlotsChooser extends JFrame 
{
	private JTree tree = null;
	private DefaultMutableTreeNode top = null;
	private JScrollPane treeView = null;
  
    /**
     * Only the map keys are used, and each must contain the file separator. The values are never
     * read.
     */
    public PreviousPlotsChooser(HashMap prob,HashMap amount, HashMap vit) 
    {   

       top = new DefaultMutableTreeNode("All previous graphs");
  
       // The nodes are built before the JTree is created on top, so the tree starts fully
       // populated.
       createThreeCategories(prob, amount, vit);

        
        tree = new JTree(top);
        tree.addMouseListener(new PreviousPlotListener());
            
        tree.getSelectionModel().setSelectionMode
                (TreeSelectionModel.SINGLE_TREE_SELECTION);
        	
        tree.setRootVisible(false);


        treeView = new JScrollPane(tree);
        getContentPane().add(treeView);
        
        pack();
        
        // This fixed 520 by 400 size replaces the size computed by pack.
        setSize(new Dimension(520,400));
      	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setTitle("Select Previous Graph");
        setLocation((screenSize.width-400)/2,(screenSize.height-400)/2);
        setVisible(true);
    }
    
    /**
     * The add order fixes the category indexes that updateNode expects: 0 probabilities, 1 amount,
     * 2 Viterbi.
     */
    private void createThreeCategories(HashMap prob, HashMap amount, HashMap vit)
    {
        DefaultMutableTreeNode rainfallProb = null;
        DefaultMutableTreeNode rainfallAmount = null;
        DefaultMutableTreeNode viterbi = null;
        DefaultMutableTreeNode node = null;
        
        rainfallProb = new DefaultMutableTreeNode("Rainfall Probabilities");
        top.add(rainfallProb);
        addTreeNodes(rainfallProb, node, prob);
        
        rainfallAmount = new DefaultMutableTreeNode("Rainfall Amount");
        top.add(rainfallAmount);
        addTreeNodes(rainfallAmount, node, amount);
       
        viterbi = new DefaultMutableTreeNode("Viterbi");
        top.add(viterbi);
        addTreeNodes(viterbi, node, vit);

    }
    
    /**
     * Groups keys by directory. With "/" as the separator, key "out/run1/a.png" yields directory
     * node "out/run1" and leaf "a.png". A key without a separator makes substring throw
     * StringIndexOutOfBoundsException. The node parameter is only reused as a working variable.
     */
    private void addTreeNodes(DefaultMutableTreeNode root, DefaultMutableTreeNode node, HashMap map)
    {
    	
       Object[] mapKeys = map.keySet().toArray();
        
       // The TreeSet removes duplicate directories and sorts them, so directory nodes appear in
       // string order.
       TreeSet dirsList = new TreeSet();
        
       for(int i = 0; i < mapKeys.length; i++)
       {
    	   	int idx = ((String)mapKeys[i]).lastIndexOf((System.getProperty("file.separator").toString()));
    	   	String dir = ((String)mapKeys[i]).substring(0,idx);
    	   
    	   	dirsList.add(dir);
       }
       
       Object[] dirs = dirsList.toArray();
        
       for(int i = 0; i < dirs.length; i++)
       {
    	   node = new DefaultMutableTreeNode(dirs[i]);
    	   root.add(node);
        	
    	   DefaultMutableTreeNode subNode = null;
    	   // Rescans every key for each directory, so leaves follow HashMap iteration order, which
    	   // is not sorted.
    	   for(int j = 0; j < mapKeys.length; j++)
    	   {
    		   // only files whose own directory is this one
    		   if(((String)mapKeys[j]).substring(0, ((String)mapKeys[j]).lastIndexOf(System.getProperty("file.separator").toString())).equals(dirs[i]))
    		   {
    			   String str = (String)mapKeys[j];
    			   int idx = str.lastIndexOf(System.getProperty("file.separator").toString());
    			   String fileName = str.substring(idx+1,str.length());
    			   subNode = new DefaultMutableTreeNode(fileName);
    			   node.add(subNode);
    		   }
    	   }
       }
    }
    
    /**
     * Clears and rebuilds all three categories. updateUI and revalidate then make the tree show
     * the new nodes.
     */
    public void update(HashMap prob, HashMap amount, HashMap vit)
    {
    	top.removeAllChildren();
    	createThreeCategories(prob, amount,vit);
    	tree.updateUI();
   		treeView.revalidate();
    }
    
    /**
     * Uses the same split as addTreeNodes. A leaf for an existing directory node goes in through
     * the model, at the end of that directory. If no directory matches, a new directory node is
     * appended last in the category, not in sorted order. reload then refreshes the whole tree.
     */
    public void updateNode(int idx, String leafString)
    {
    	int index= leafString.lastIndexOf((System.getProperty("file.separator").toString()));
    	String dir = leafString.substring(0,index);
    	
    	DefaultTreeModel tm = (DefaultTreeModel)tree.getModel();
    	DefaultMutableTreeNode dirNode;
    	DefaultMutableTreeNode node = (DefaultMutableTreeNode)top.getChildAt(idx);
    	int cnt = node.getChildCount();
    	boolean inserted = false;
    	
    	for(int i = 0; i < cnt; i++)
    	{
    		dirNode = (DefaultMutableTreeNode)node.getChildAt(i);
    		if(dirNode.toString().equals(dir))
    		{
    			DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(leafString.substring(index+1, leafString.length()));
    			tm.insertNodeInto(leafNode,dirNode,dirNode.getChildCount());
    			inserted = true;
    		}
    	}
    	
    	if(!inserted)
    	{
    		DefaultMutableTreeNode d = new DefaultMutableTreeNode(dir);
    		node.add(d);
    		d.add(new DefaultMutableTreeNode(leafString.substring(index+1, leafString.length())));
    	}
    	tm.reload();
    	tree.updateUI();
		treeView.revalidate();
    }
}
