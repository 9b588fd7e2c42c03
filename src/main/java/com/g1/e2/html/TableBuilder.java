package com.g1.e2.html;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds an HTML table as a chain of nested sides. The first added cell is outermost, and each
 * later cell fills the space left inside the previous one. TOP and BOTTOM cells add a row, LEFT
 * and RIGHT cells add a column.
 */
public class TableBuilder {

	// Configurable instance variables
	// None.

	// Non configurable instance variables
	protected Node myRoot = null;
	protected Node myCurrent = null;
	protected String myAttrib = null;

	// Constants

	public static final int TOP = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int BOTTOM = 3;

	// Constant Strings

	protected static final String[] SIDES = {
		"TOP", "LEFT", "RIGHT", "BOTTOM"
	};

	// Constant objects

	protected static final Map SIDES_BY_NAME = new TreeMap();

	static {
		for(int i = 0; i < SIDES.length; i++) {
			SIDES_BY_NAME.put(SIDES[i], new Integer(i));
		}
	}

	/**
	 * The table attribute in myAttrib is kept across a reset.
	 */
	public void reset() {
		// reset instance variables
		myCurrent = null;
		myRoot = null;
	}

	public int getRowCount() {
		return myRoot == null ? 0 : myRoot.getRowCount();
	}

	public int getColumnCount() {
		return myRoot == null ? 0 : myRoot.getColumnCount();
	}

	public void setContent(String content) {
		addTop(content);
	}

	public void setContent(String content, String attrib) {
		addSide(TOP, content, attrib);
	}

	/**
	 * Before any cell exists the attribute goes on the table tag; after that it goes on the last
	 * added cell.
	 */
	public void setAttrib(String attrib) {
		if(myCurrent != null) {
			myCurrent.setAttrib(attrib);
		}
		else {
			myAttrib = attrib;
		}
	}

	public void addTop(String content) {
		addSide(TOP, content);
	}

	public void addLeft(String content) {
		addSide(LEFT, content);
	}

	public void addRight(String content) {
		addSide(RIGHT, content);
	}

	public void addBottom(String content) {
		addSide(BOTTOM, content);
	}

	public void addSide(int side, String content) {
		addSide(side, content, null);
	}

	public void addSide(int side, String content, String attrib) {
		// create the new side node
		Node node = new Node(side, content, attrib);

		// add it to the current chain
		if(myCurrent != null) {
			// Only the last node ever receives a child, so the nodes always form a single chain.
			myCurrent.setChild(node);
			// the counts cached above the new node no longer hold
			for(Node n = myRoot; n != myCurrent; n = n.myChild) {
				n.myColumnCount = 0;
				n.myRowCount = 0;
			}
		}

		// set the new node as the currenet node
		myCurrent = node;

		// set the node as the root if it is the only node in the table
		if(myRoot == null) {
			myRoot = myCurrent;
		}
	}

	/**
	 * @return String
	 */
	public String getContent() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// generateTable flushes the writer, so the buffer holds the full markup here. The bytes
		// are decoded with the platform default charset.
		generateTable(new PrintWriter(out));
		return out.toString();
	}

	public void generateTable(PrintWriter out) {
		// <TABLE>
		out.print("<table");
		if(myAttrib != null && myAttrib.length() > 0) {
			out.print(" ");
			out.print(myAttrib);
		}
		out.print(">");

		// rows
		if(myRoot != null) {
			int rowCount = getRowCount();
			for(int i = 0; i < rowCount; i++) {
				out.print("<tr>");
				myRoot.generateTableRow(out, i);
				out.print("</tr>");
			}
		}

		// </TABLE>
		out.print("</table>");
		out.flush();
	}

	public static int getSideByName(String name) {
		// Matching ignores case, so "left" gives LEFT. An unknown name throws
		// IllegalArgumentException.
		Integer i = (Integer)SIDES_BY_NAME.get(name.toUpperCase());

		if(i == null) {
			throw new IllegalArgumentException(name);
		}
		
		return i.intValue();
	}

	protected static class Node {

		protected int mySide;

		protected String myContent;

		protected String myAttrib;

		protected Node myChild = null;

		protected int myColumnCount = 0;

		protected int myRowCount = 0;
		
		public Node(int side, String content, String attrib) {
			mySide = side;
			myContent = content;
			myAttrib = attrib;
		}

		public void setAttrib(String attrib) {
			myAttrib = attrib;
		}

		public void setChild(Node child) {
			myChild = child;
			myColumnCount = 0;
			myRowCount = 0;
		}

		public int getColumnCount() {
			// A count below 1 means it has not been computed yet. setChild clears this node's
			// cache, and addSide the caches of the nodes above it.
			if(myColumnCount < 1) {
				// initialze the count to this node
				int i = 1;

				// count children
				if(myChild != null) {
					i = myChild.getColumnCount();
					if(mySide == LEFT || mySide == RIGHT) {
						i++;
					}
				}

				// save the computed column count
				myColumnCount = i;
			}

			return myColumnCount;
		}

		/**
		 * Example: TOP a, then LEFT b, then TOP c gives rows c=1, b=1, a=2, and columns c=1, b=2,
		 * a=2.
		 */
		public int getRowCount() {
			if(myRowCount < 1) {
				// initialize the count to this node
				int i = 1;

				// count children
				if(myChild != null) {
					i = myChild.getRowCount();
					if(mySide == TOP || mySide == BOTTOM) {
						i++;
					}
				}

				// save the computed row count
				myRowCount = i;
			}

			return myRowCount;
		}

		protected void generateCellStart(PrintWriter out, boolean colspan) {
			// <TD
			out.print("<td");

			// colspan or rowspan
			if(colspan) {
				if(getColumnCount() > 1) {
					out.print(" colspan=\"");
					out.print(getColumnCount());
					out.print("\"");
				}
			}
			else {
				if(getRowCount() > 1) {
					out.print(" rowspan=\"");
					out.print(getRowCount());
					out.print("\"");
				}
			}

			// attributes
			if(myAttrib != null && myAttrib.length() > 0) {
				out.print(" ");
				out.print(myAttrib);
			}

			// >
			out.print(">");
		}

		protected void generateCellEnd(PrintWriter out) {
			// </TD>
			out.print("</td>");
		}

		public void generateTableRow(PrintWriter out, int currentRow) {
			// top or left side?
			boolean start = (mySide == TOP || mySide == LEFT);

			// recurse for horizontal sides
			boolean horizontal = (mySide == TOP || mySide == BOTTOM);
			// Vertical sides keep target row 0, so their single cell is printed once and covers
			// all rows through rowspan.
			int targetRow = 0;

			// set the target row for this node
			if(horizontal) {
				if(start) {
					targetRow = 0;
				}
				else {
					// A BOTTOM cell sits on the last row of its own subtree.
					targetRow = getRowCount() - 1;
				}
			}

			// recurse? a RIGHT cell follows its child's cells
			if(!horizontal && !start && myChild != null) {
				myChild.generateTableRow(out, currentRow);
			}

			// generate my contents
			if(currentRow == targetRow) {
				// generate a table cell
				generateCellStart(out, horizontal);
				out.print(myContent);
				generateCellEnd(out);
			}
			else if(horizontal && myChild != null) {
				// After a TOP cell has taken row 0, the child's rows start one lower, so the index
				// is shifted by one. For BOTTOM it is passed on unchanged.
				myChild.generateTableRow(out, currentRow - (targetRow == 0 ? 1 : 0));
			}

			// recurse? a LEFT cell comes before its child's cells
			if(!horizontal && start && myChild != null) {
				myChild.generateTableRow(out, currentRow);
			}
		}

		public String toString() {
			StringBuffer s = new StringBuffer();
			toString(s);
			return s.toString();
		}

		public void toString(StringBuffer s) {
			// this node
			String side = SIDES[mySide].toLowerCase();
			s.append("<");
			s.append(side);
			s.append(">");

			// children
			if(myChild != null) {
				myChild.toString(s);
			}

			// done
			s.append("</");
			s.append(side);
			s.append(">");
		}
	}

}
