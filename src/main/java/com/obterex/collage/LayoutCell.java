/*
 * Supplies preset slider layouts for a collage. Each LayoutCell holds one slider position as a
 * ratio plus two join indices. Two static tables, layoutsFor and fallbackLayoutsFor, map an
 * integer key to a newly built list of these cells. The second table has entries for 2, 8, 10, 29,
 * 31, 33 and 54, which are the keys from 1 to 64 for which the first table returns null. Both
 * tables return null for keys they do not list, so callers must check the result before use.
 */
package com.obterex.collage;

import java.util.ArrayList;
import java.util.List;

/*
 * LayoutCell defines a single cell layout with where the center sliders position.
 * The ratio specifies how much space all the left/top pictures take.
 * (joinX = -1, joinY = -1) means the sliders are not shared. There is no join between any of the cells across the slider
 * 
 * (joinX = number, joinY = -1) means the vertical slider shared.
 * 
 * (joinX = -1, joinY = number) means the horizontal slider shared.
 * 
 * Hybrid of horizontal/vertical joins
 * 
 */
public class LayoutCell {
	/**
	 * The constructor always overwrites this initial -1. In the tables it runs from -1 to 4. In
	 * key 57 each entry's joinX equals the previous entry's joinY, which chains four entries:
	 * (-1,0), (0,1), (1,2), (2,-1).
	 */
	public int joinX = -1;
	/**
	 * Table values run from -1 to 4. Key 59 gives joinY 4 to three entries and joinX 4 to a
	 * fourth, so one non-negative number can link several entries.
	 */
	public int joinY = -1;
	/**
	 * The tables use values from 1/5 to 4/5. Several entries with the same joins split the span
	 * evenly: key 9 holds 0.25, 0.5 and 0.75, which cuts it into four equal parts.
	 */
	public float ratio = 0.5f;
	
	/**
	 * joinX and joinY are stored without any range check. A negative other than -1, or
	 * a ratio outside 0 to 1, is kept as given.
	 */
	public LayoutCell(int joinX, int joinY, float ratio) {
		this.joinX = joinX;
		this.joinY = joinY;
		this.ratio = ratio;
	}

	/**
	 * Each call allocates a new ArrayList and new cells, so a caller may change the returned list
	 * or its cells without affecting later calls. Every key from 1 to 64 except 2, 8, 10, 29, 31,
	 * 33 and 54 returns one to six cells. Those seven keys and any key outside that range get
	 * null.
	 */
	public static List<LayoutCell> layoutsFor(int pictureCount) {
		List<LayoutCell> layouts  = new ArrayList<LayoutCell>();
		
		// A case that ends in return hands back the filled list. A case that ends in break adds
		// nothing and drops to the null return below.
		switch (pictureCount) {
		case 1:
			layouts.add(new LayoutCell(-1, -1, 0.5f));
			return layouts;
		case 2:
			break;
		case 3:
			layouts.add(new LayoutCell(-1, -1, 0.5f));
			return layouts;
		case 4:
			layouts.add(new LayoutCell(-1, -1, 0.5f));
			return layouts;
		case 5:
			// Keys 5 and 6 differ only in which index is 0: key 5 sets joinX and key 6 sets joinY.
			layouts.add(new LayoutCell(0, -1, 0.5f));
			return layouts;
		case 6:
			layouts.add(new LayoutCell(-1, 0, 0.5f));
			return layouts;
		case 7:
			// Fractions are written as 1/3.0f so the division happens in float, giving about
			// 0.3333. Plain 1/3 is integer division and would give 0.
			layouts.add(new LayoutCell(-1, -1, 1/3.0f));
			layouts.add(new LayoutCell(-1, -1, 2/3.0f));
			return layouts;
		case 8:
			break;
		case 9:
			layouts.add(new LayoutCell(-1, -1, 1/4.0f));
			layouts.add(new LayoutCell(-1, -1, 1/2.0f));
			layouts.add(new LayoutCell(-1, -1, 3/4.0f));
			return layouts;
		case 10:
			break;
		case 11:
			layouts.add(new LayoutCell(-1, 0, 0.5f));
			layouts.add(new LayoutCell(0, -1, 0.5f));
			return layouts;
		case 12:
			layouts.add(new LayoutCell(-1, -1, 1/3.0f));
			layouts.add(new LayoutCell(-1, -1, 2/3.0f));
			return layouts;
		case 13:
			// Key 13 is the first key whose single entry sets both indices, joinX 0 and joinY 1,
			// which is the hybrid form.
			layouts.add(new LayoutCell(0, 1, 0.5f));
			return layouts;
		case 14:
			layouts.add(new LayoutCell(-1, -1, 1/3.0f));
			layouts.add(new LayoutCell(-1, -1, 2/3.0f));
			return layouts;
		case 15:
			layouts.add(new LayoutCell(-1, 0, 0.5f));
			layouts.add(new LayoutCell(1, -1, 0.5f));
			return layouts;
		case 16:
			layouts.add(new LayoutCell(-1, -1, 0.5f));
			return layouts;
		case 17:
			layouts.add(new LayoutCell(-1, -1, 0.5f));
			return layouts;
		case 18:
			layouts.add(new LayoutCell(0, -1, 1/3.0f));
			layouts.add(new LayoutCell(0, -1, 2/3.0f));
			return layouts;
		case 19:
			layouts.add(new LayoutCell(-1, 0, 1/3.0f));
			layouts.add(new LayoutCell(-1, 0, 2/3.0f));
			return layouts;
		case 20:
			layouts.add(new LayoutCell(-1, -1, 0.5f));
			return layouts;
		case 21:
			layouts.add(new LayoutCell(-1, -1, 0.5f));
			return layouts;
		case 22:
			layouts.add(new LayoutCell(-1, 0, 0.5f));
			layouts.add(new LayoutCell(0, -1, 1/3.0f));
			layouts.add(new LayoutCell(0, -1, 2/3.0f));
			return layouts;
		case 23:
			// Key 23 mirrors key 22: the thirds sit in the joinY 0 group and the midpoint takes
			// joinX 0.
			layouts.add(new LayoutCell(-1, 0, 1/3.0f));
			layouts.add(new LayoutCell(-1, 0, 2/3.0f));
			layouts.add(new LayoutCell(0, -1, 0.5f));
			return layouts;
		case 24:
			layouts.add(new LayoutCell(-1, -1, 1/3.0f));
			layouts.add(new LayoutCell(-1, -1, 2/3.0f));
			return layouts;
		case 25:
			layouts.add(new LayoutCell(-1, -1, 1/3.0f));
			layouts.add(new LayoutCell(-1, -1, 2/3.0f));
			return layouts;
		case 26:
			layouts.add(new LayoutCell(0, 1, 0.5f));
			layouts.add(new LayoutCell(1, -1, 0.5f));
			return layouts;
		case 27:
			layouts.add(new LayoutCell(-1, 0, 0.5f));
			layouts.add(new LayoutCell(0, 1, 0.5f));
			return layouts;
		case 28:
			layouts.add(new LayoutCell(-1, -1, 1/3.0f));
			layouts.add(new LayoutCell(-1, -1, 2/3.0f));
			return layouts;
		case 29:
			break;
		case 30:
			layouts.add(new LayoutCell(-1, -1, 1/3.0f));
			layouts.add(new LayoutCell(-1, -1, 2/3.0f));
			return layouts;
		case 31:
			break;
		case 32:
			layouts.add(new LayoutCell(-1, -1, 0.5f));
			return layouts;
		case 33:
			break;
		case 34:
			layouts.add(new LayoutCell(-1, -1, 1/3.0f));
			layouts.add(new LayoutCell(-1, -1, 2/3.0f));
			return layouts;
		case 35:
			layouts.add(new LayoutCell(-1, -1, 1/3.0f));
			layouts.add(new LayoutCell(-1, -1, 2/3.0f));
			return layouts;
		case 36:
			// Key 36 uses index 1 with no entry holding index 0, so indices need not start at 0
			// within a list.
			layouts.add(new LayoutCell(1, -1, 1/3.0f));
			layouts.add(new LayoutCell(1, -1, 2/3.0f));
			return layouts;
		case 37:
			layouts.add(new LayoutCell(-1, 0, 1/3.0f));
			layouts.add(new LayoutCell(-1, 0, 2/3.0f));
			return layouts;
		case 38:
			layouts.add(new LayoutCell(-1, -1, 0.5f));
			return layouts;
		case 39:
			layouts.add(new LayoutCell(-1, -1, 0.5f));
			return layouts;
		case 40:
			// Keys 40 and 41 are the quarter-split form of keys 18 and 19. In each, joinX 0 or
			// joinY 0 is shared by all three entries.
			layouts.add(new LayoutCell(0, -1, 1/4.0f));
			layouts.add(new LayoutCell(0, -1, 1/2.0f));
			layouts.add(new LayoutCell(0, -1, 3/4.0f));
			return layouts;
		case 41:
			layouts.add(new LayoutCell(-1, 0, 1/4.0f));
			layouts.add(new LayoutCell(-1, 0, 1/2.0f));
			layouts.add(new LayoutCell(-1, 0, 3/4.0f));
			return layouts;
		case 42:
			layouts.add(new LayoutCell(-1, -1, 1/3.0f));
			layouts.add(new LayoutCell(-1, -1, 2/3.0f));
			return layouts;
		case 43:
			layouts.add(new LayoutCell(0, 1, 1/3.0f));
			layouts.add(new LayoutCell(0, 1, 2/3.0f));
			return layouts;
		case 44:
			layouts.add(new LayoutCell(-1, -1, 1/3.0f));
			layouts.add(new LayoutCell(-1, -1, 2/3.0f));
			return layouts;
		case 45:
			layouts.add(new LayoutCell(-1, 0, 0.5f));
			layouts.add(new LayoutCell(0, 1, 0.5f));
			layouts.add(new LayoutCell(1, -1, 0.5f));
			return layouts;
		case 46:
			layouts.add(new LayoutCell(-1, -1, 1/3.0f));
			layouts.add(new LayoutCell(-1, -1, 2/3.0f));
			return layouts;
		case 47:
			layouts.add(new LayoutCell(-1, -1, 1/3.0f));
			layouts.add(new LayoutCell(-1, -1, 2/3.0f));
			return layouts;
		case 48:
			layouts.add(new LayoutCell(0, 1, 0.5f));
			layouts.add(new LayoutCell(1, -1, 1/3.0f));
			layouts.add(new LayoutCell(1, -1, 2/3.0f));
			return layouts;
		case 49:
			layouts.add(new LayoutCell(-1, 0, 1/3.0f));
			layouts.add(new LayoutCell(-1, 0, 2/3.0f));
			layouts.add(new LayoutCell(0, 1, 0.5f));
			return layouts;
		case 50:
			// Key 50 links its first entry to the next two through index 1. The first entry has
			// joinY 1 at 2/3, and the others have joinX 1 at 1/3 and 2/3.
			layouts.add(new LayoutCell(-1, 1, 2/3.0f));
			layouts.add(new LayoutCell(1, -1, 1/3.0f));
			layouts.add(new LayoutCell(1, -1, 2/3.0f));
			return layouts;
		case 51:
			layouts.add(new LayoutCell(-1, 1, 1/3.0f));
			layouts.add(new LayoutCell(1, -1, 1/3.0f));
			layouts.add(new LayoutCell(1, -1, 2/3.0f));
			return layouts;
		case 52:
			layouts.add(new LayoutCell(-1, 0, 1/3.0f));
			layouts.add(new LayoutCell(-1, -1, 2/3.0f));
			return layouts;
		case 53:
			layouts.add(new LayoutCell(-1, -1, 1/3.0f));
			layouts.add(new LayoutCell(-1, 2, 2/3.0f));
			return layouts;
		case 54:
			break;
		case 55:
			// Key 55 gives four unlinked sliders at 0.2, 0.4, 0.6 and 0.8, making five equal
			// parts. This is the only use of fifths in this table.
			layouts.add(new LayoutCell(-1, -1, 1/5.0f));
			layouts.add(new LayoutCell(-1, -1, 2/5.0f));
			layouts.add(new LayoutCell(-1, -1, 3/5.0f));
			layouts.add(new LayoutCell(-1, -1, 4/5.0f));
			return layouts;
		case 56:
			layouts.add(new LayoutCell(-1, -1, 1/4.0f));
			layouts.add(new LayoutCell(-1, -1, 1/2.0f));
			layouts.add(new LayoutCell(-1, -1, 3/4.0f));
			return layouts;
		case 57:
			layouts.add(new LayoutCell(-1, 0, 0.5f));
			layouts.add(new LayoutCell(0, 1, 0.5f));
			layouts.add(new LayoutCell(1, 2, 0.5f));
			layouts.add(new LayoutCell(2, -1, 0.5f));
			return layouts;
		case 58:
			layouts.add(new LayoutCell(-1, 0, 0.5f));
			layouts.add(new LayoutCell(0, -1, 1/4.0f));
			layouts.add(new LayoutCell(0, -1, 1/2.0f));
			layouts.add(new LayoutCell(0, -1, 3/4.0f));
			return layouts;
		case 59:
			// Key 59 ties three quarter splits to a fourth entry through index 4, while indices 0
			// to 3 are not used in this list.
			layouts.add(new LayoutCell(-1, 4, 1/4.0f));
			layouts.add(new LayoutCell(-1, 4, 1/2.0f));
			layouts.add(new LayoutCell(-1, 4, 3/4.0f));
			layouts.add(new LayoutCell(4, -1, 0.5f));
			return layouts;
		case 60:
			// Key 60 puts one unlinked midpoint first, then a four-entry chain linked through 1, 2
			// and 3, all at 3/4.
			layouts.add(new LayoutCell(-1, -1, 0.5f));
			layouts.add(new LayoutCell(-1, 1, 3/4.0f));
			layouts.add(new LayoutCell(1, 2, 3/4.0f));
			layouts.add(new LayoutCell(2, 3, 3/4.0f));
			layouts.add(new LayoutCell(3, -1, 3/4.0f));
			return layouts;
		case 61:
			layouts.add(new LayoutCell(-1, 0, 1/4.0f));
			layouts.add(new LayoutCell(0, 1, 1/4.0f));
			layouts.add(new LayoutCell(1, 2, 1/4.0f));
			layouts.add(new LayoutCell(2, -1, 1/4.0f));
			// Key 61 reverses that order: the chain at 1/4 comes first and the unlinked midpoint
			// comes last. Callers therefore cannot assume the unlinked entry has a fixed position
			// in the list.
			layouts.add(new LayoutCell(-1, -1, 0.5f));
			return layouts;
		case 62:
			// Key 62 is the largest list, with six entries. It has three join groups, (-1,0),
			// (0,1) and (1,-1), and each holds a 1/3 and a 2/3 split.
			layouts.add(new LayoutCell(-1, 0, 1/3.0f));
			layouts.add(new LayoutCell(-1, 0, 2/3.0f));
			layouts.add(new LayoutCell(0, 1, 1/3.0f));
			layouts.add(new LayoutCell(0, 1, 2/3.0f));
			layouts.add(new LayoutCell(1, -1, 1/3.0f));
			layouts.add(new LayoutCell(1, -1, 2/3.0f));
			return layouts;
		case 63:
			layouts.add(new LayoutCell(-1, 0, 1/3.0f));
			layouts.add(new LayoutCell(-1, 0, 2/3.0f));
			layouts.add(new LayoutCell(0, 1, 1/3.0f));
			layouts.add(new LayoutCell(0, 1, 2/3.0f));
			return layouts;
		case 64:
			layouts.add(new LayoutCell(-1, 0, 1/4.0f));
			layouts.add(new LayoutCell(-1, 0, 1/2.0f));
			layouts.add(new LayoutCell(-1, 0, 3/4.0f));
			layouts.add(new LayoutCell(0, 1, 0.5f));
			return layouts;
		}
		// Reached for the seven keys that break and for any key with no case. The empty list built
		// above is dropped, so the caller gets null rather than an empty list.
		return null;
	 }
	 
	 /**
	  * Builds a second list for the same key format, with the same fresh-list rule as layoutsFor.
	  * Many keys repeat a list that layoutsFor gives a nearby key: fallback 4 equals layoutsFor 5,
	  * and fallback 20 equals layoutsFor 22. Keys 1, 7, 9, 28, 30, 32 and 55, and any key outside
	  * 1 to 64, reach default and return null.
	  */
	 public static List<LayoutCell> fallbackLayoutsFor(int pictureCount) {
		 List<LayoutCell> layouts  = new ArrayList<LayoutCell>();
			
			// Unlike layoutsFor, unlisted keys return null directly from default rather than
			// through a break.
			switch (pictureCount) {
			case 2:
				layouts.add(new LayoutCell(-1, -1, 0.5f));
				return layouts;
			case 3:
				layouts.add(new LayoutCell(-1, 0, 0.5f));
				return layouts;
			case 4:
				layouts.add(new LayoutCell(0, -1, 0.5f));
				return layouts;
			case 5:
				layouts.add(new LayoutCell(-1, -1, 0.5f));
				return layouts;
			case 6:
				layouts.add(new LayoutCell(-1, -1, 0.5f));
				return layouts;
			case 8:
				// Key 8 ends with five entries in the order 1/3, 2/3, 1/4, 1/2, 3/4, because the
				// thirds are added here and the quarters after the switch. The list is therefore
				// not sorted by ratio.
				layouts.add(new LayoutCell(-1, -1, 1/3.0f));
				layouts.add(new LayoutCell(-1, -1, 2/3.0f));
				break;
			case 10:
				break;
			case 11:
				layouts.add(new LayoutCell(-1, -1, 0.5f));
				return layouts;
			case 12:
				// Key 12 here is a single hybrid entry, while layoutsFor gives key 12 two unlinked
				// thirds.
				layouts.add(new LayoutCell(0, 1, 0.5f));
				return layouts;
			case 13:
				layouts.add(new LayoutCell(-1, -1, 1/3.0f));
				layouts.add(new LayoutCell(-1, -1, 2/3.0f));
				return layouts;
			case 14:
				layouts.add(new LayoutCell(-1, 0, 0.5f));
				layouts.add(new LayoutCell(1, -1, 0.5f));
				return layouts;
			case 15:
				layouts.add(new LayoutCell(-1, -1, 1/3.0f));
				layouts.add(new LayoutCell(-1, -1, 2/3.0f));
				return layouts;
			case 16:
				layouts.add(new LayoutCell(0, -1, 1/3.0f));
				layouts.add(new LayoutCell(0, -1, 2/3.0f));
				return layouts;
			case 17:
				layouts.add(new LayoutCell(-1, 0, 1/3.0f));
				layouts.add(new LayoutCell(-1, 0, 2/3.0f));
				return layouts;
			case 18:
				layouts.add(new LayoutCell(-1, -1, 0.5f));
				return layouts;
			case 19:
				layouts.add(new LayoutCell(-1, -1, 0.5f));
				return layouts;
			case 20:
				layouts.add(new LayoutCell(-1, 0, 0.5f));
				layouts.add(new LayoutCell(0, -1, 1/3.0f));
				layouts.add(new LayoutCell(0, -1, 2/3.0f));
				return layouts;
			case 21:
				layouts.add(new LayoutCell(-1, 0, 1/3.0f));
				layouts.add(new LayoutCell(-1, 0, 2/3.0f));
				layouts.add(new LayoutCell(0, -1, 0.5f));
				return layouts;
			case 22:
				layouts.add(new LayoutCell(-1, -1, 0.5f));
				return layouts;
			case 23:
				layouts.add(new LayoutCell(-1, -1, 0.5f));
				return layouts;
			case 24:
				layouts.add(new LayoutCell(0, 1, 0.5f));
				layouts.add(new LayoutCell(1, -1, 0.5f));
				return layouts;
			case 25:
				layouts.add(new LayoutCell(-1, 0, 0.5f));
				layouts.add(new LayoutCell(0, 1, 0.5f));
				return layouts;
			case 26:
				layouts.add(new LayoutCell(-1, -1, 1/3.0f));
				layouts.add(new LayoutCell(-1, -1, 2/3.0f));
				return layouts;
			case 27:
				layouts.add(new LayoutCell(-1, -1, 1/3.0f));
				layouts.add(new LayoutCell(-1, -1, 2/3.0f));
				return layouts;
			case 29:
				layouts.add(new LayoutCell(-1, -1, 1/3.0f));
				layouts.add(new LayoutCell(-1, -1, 2/3.0f));
				return layouts;
			case 31:
				layouts.add(new LayoutCell(-1, -1, 1/3.0f));
				layouts.add(new LayoutCell(-1, -1, 2/3.0f));
				return layouts;
			case 33:
				layouts.add(new LayoutCell(-1, -1, 0.5f));
				return layouts;
			case 34:
				layouts.add(new LayoutCell(1, -1, 1/3.0f));
				layouts.add(new LayoutCell(1, -1, 2/3.0f));
				return layouts;
			case 35:
				layouts.add(new LayoutCell(-1, 0, 1/3.0f));
				layouts.add(new LayoutCell(-1, 0, 2/3.0f));
				return layouts;
			case 36:
				layouts.add(new LayoutCell(-1, -1, 1/3.0f));
				layouts.add(new LayoutCell(-1, -1, 2/3.0f));
				return layouts;
			case 37:
				layouts.add(new LayoutCell(-1, -1, 1/3.0f));
				layouts.add(new LayoutCell(-1, -1, 2/3.0f));
				return layouts;
			case 38:
				layouts.add(new LayoutCell(0, -1, 1/4.0f));
				layouts.add(new LayoutCell(0, -1, 1/2.0f));
				layouts.add(new LayoutCell(0, -1, 3/4.0f));
				return layouts;
			case 39:
				layouts.add(new LayoutCell(-1, 0, 1/4.0f));
				layouts.add(new LayoutCell(-1, 0, 1/2.0f));
				layouts.add(new LayoutCell(-1, 0, 3/4.0f));
				return layouts;
			case 40:
				layouts.add(new LayoutCell(-1, -1, 0.5f));
				return layouts;
			case 41:
				layouts.add(new LayoutCell(-1, -1, 0.5f));
				return layouts;
			case 42:
				layouts.add(new LayoutCell(0, 1, 1/3.0f));
				layouts.add(new LayoutCell(0, 1, 2/3.0f));
				return layouts;
			case 43:
				layouts.add(new LayoutCell(-1, -1, 1/3.0f));
				layouts.add(new LayoutCell(-1, -1, 2/3.0f));
				return layouts;
			case 44:
				layouts.add(new LayoutCell(-1, 0, 0.5f));
				layouts.add(new LayoutCell(0, 1, 0.5f));
				layouts.add(new LayoutCell(1, -1, 0.5f));
				return layouts;
			case 45:
				layouts.add(new LayoutCell(-1, -1, 1/3.0f));
				layouts.add(new LayoutCell(-1, -1, 2/3.0f));
				return layouts;
			case 46:
				layouts.add(new LayoutCell(0, 1, 0.5f));
				layouts.add(new LayoutCell(1, -1, 1/3.0f));
				layouts.add(new LayoutCell(1, -1, 2/3.0f));
				return layouts;
			case 47:
				layouts.add(new LayoutCell(-1, 0, 1/3.0f));
				layouts.add(new LayoutCell(-1, 0, 2/3.0f));
				layouts.add(new LayoutCell(0, 1, 0.5f));
				return layouts;
			case 48:
				layouts.add(new LayoutCell(-1, -1, 1/3.0f));
				layouts.add(new LayoutCell(-1, -1, 2/3.0f));
				return layouts;
			case 49:
				layouts.add(new LayoutCell(-1, -1, 1/3.0f));
				layouts.add(new LayoutCell(-1, -1, 2/3.0f));
				return layouts;
			case 50:
				layouts.add(new LayoutCell(0, -1, 1/3.0f));
				layouts.add(new LayoutCell(-1, -1, 2/3.0f));
				return layouts;
			case 51:
				layouts.add(new LayoutCell(-1, 0, 1/3.0f));
				layouts.add(new LayoutCell(-1, -1, 2/3.0f));
				return layouts;
			case 52:
				layouts.add(new LayoutCell(-1, 1, 1/3.0f));
				layouts.add(new LayoutCell(1, -1, 1/3.0f));
				layouts.add(new LayoutCell(1, -1, 2/3.0f));
				return layouts;
			case 53:
				layouts.add(new LayoutCell(-1, 0, 1/3.0f));
				layouts.add(new LayoutCell(-1, 0, 2/3.0f));
				layouts.add(new LayoutCell(0, -1, 1/3.0f));
				return layouts;
			case 54:
				// Fallback key 54 holds the four fifths splits, which is the same list layoutsFor
				// gives key 55. Key 55 has no fallback entry.
				layouts.add(new LayoutCell(-1, -1, 1/5.0f));
				layouts.add(new LayoutCell(-1, -1, 2/5.0f));
				layouts.add(new LayoutCell(-1, -1, 3/5.0f));
				layouts.add(new LayoutCell(-1, -1, 4/5.0f));
				return layouts;
			case 56:
				layouts.add(new LayoutCell(-1, 0, 0.5f));
				layouts.add(new LayoutCell(0, 1, 0.5f));
				layouts.add(new LayoutCell(1, 2, 0.5f));
				layouts.add(new LayoutCell(2, -1, 0.5f));
				return layouts;
			case 57:
				layouts.add(new LayoutCell(-1, -1, 1/4.0f));
				layouts.add(new LayoutCell(-1, -1, 1/2.0f));
				layouts.add(new LayoutCell(-1, -1, 3/4.0f));
				return layouts;
			case 58:
				layouts.add(new LayoutCell(-1, -1, 0.5f));
				layouts.add(new LayoutCell(-1, 1, 3/4.0f));
				layouts.add(new LayoutCell(1, 2, 3/4.0f));
				layouts.add(new LayoutCell(2, 3, 3/4.0f));
				layouts.add(new LayoutCell(3, -1, 3/4.0f));
				return layouts;
			case 59:
				layouts.add(new LayoutCell(-1, 0, 1/4.0f));
				layouts.add(new LayoutCell(0, 1, 1/4.0f));
				layouts.add(new LayoutCell(1, 2, 1/4.0f));
				layouts.add(new LayoutCell(2, -1, 1/4.0f));
				layouts.add(new LayoutCell(-1, -1, 0.5f));
				return layouts;
			case 60:
				layouts.add(new LayoutCell(-1, 0, 0.5f));
				layouts.add(new LayoutCell(0, -1, 1/4.0f));
				layouts.add(new LayoutCell(0, -1, 1/2.0f));
				layouts.add(new LayoutCell(0, -1, 3/4.0f));
				return layouts;
			case 61:
				// Fallback 61 matches layoutsFor 59, with index 4 linking three quarter splits to
				// one midpoint entry.
				layouts.add(new LayoutCell(-1, 4, 1/4.0f));
				layouts.add(new LayoutCell(-1, 4, 1/2.0f));
				layouts.add(new LayoutCell(-1, 4, 3/4.0f));
				layouts.add(new LayoutCell(4, -1, 0.5f));
				return layouts;
			case 62:
				layouts.add(new LayoutCell(-1, -1, 1/3.0f));
				layouts.add(new LayoutCell(-1, -1, 2/3.0f));
				return layouts;
			case 63:
				layouts.add(new LayoutCell(-1, -1, 1/3.0f));
				layouts.add(new LayoutCell(-1, -1, 2/3.0f));
				return layouts;
			case 64:
				layouts.add(new LayoutCell(-1, -1, 1/3.0f));
				layouts.add(new LayoutCell(-1, -1, 2/3.0f));
				return layouts;
			default:
				return null;
			}
			// Cases 8 and 10 end here and get the quarter splits appended
			layouts.add(new LayoutCell(-1, -1, 1/4.0f));
			layouts.add(new LayoutCell(-1, -1, 1/2.0f));
			layouts.add(new LayoutCell(-1, -1, 3/4.0f));
			return layouts;
	 }
	 
	/**
	 * Prints joinX under the label a and joinY under b. For example, new LayoutCell(0, 1, 1/3.0f)
	 * gives "a:0,b:1,ratio:0.33333334".
	 */
	@Override
	public String toString() {
		return "a:" + joinX + ",b:" + joinY + ",ratio:" + ratio;
	}
}
