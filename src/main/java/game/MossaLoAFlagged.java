/*
 * Pairs a move with a boolean flag named mangia. Two instances are equal only when both the move
 * and the flag match, and null is rejected first.
 */
package game;

public class MossaLoAFlagged {

	private MossaLoA m;
	private boolean mangia;
	
	public MossaLoAFlagged(MossaLoA m, boolean mangia)
	{
		this.m=m;
		this.mangia=mangia;
	}
	
	public MossaLoA getMossa()
	{
		return m;
	}
	
	public boolean getMangia()
	{
		return mangia;
	}
	
	public boolean equals(Object o)
	{
		if (o==null) return false;
		if (!(o instanceof MossaLoAFlagged)) return false;
		if (m.equals(((MossaLoAFlagged)o).m) && mangia==((MossaLoAFlagged)o).mangia) return true;
		return false;
	}
	
}
