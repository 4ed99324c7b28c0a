/*
 * Holds two kinds of integer constants: plain small ints from 0 to 12, and int arrays of large
 * ids. The small ints are not unique; many names share one value, for example idA, idD0, idM,
 * ida0, ide, idj, idl0, idp and idu0 all equal 3, so a value alone does not tell which name it
 * came from. The int fields are compile-time constants, inlined into code that reads them, so
 * editing them needs that code rebuilt.
 */
package com.ralrinia.wangzai.resources;

/**
 * Final with no instance members; all access is through the static fields.
 */
public final class AttrIds {
    public static final int idA = 3;
    /**
     * The names ending in 0 from idA0 through idJ0 run 0 to 9 with no gaps, one value each.
     */
    public static final int idA0 = 0;
    public static final int idB = 4;
    public static final int idB0 = 1;
    public static final int idC = 5;
    public static final int idC0 = 2;
    public static final int idD = 6;
    public static final int idD0 = 3;
    public static final int idE = 7;
    public static final int idE0 = 4;
    public static final int idF = 8;
    public static final int idF0 = 5;
    public static final int idG = 9;
    public static final int idG0 = 6;
    public static final int idH = 10;
    public static final int idH0 = 7;
    public static final int idI0 = 8;
    /**
     * idJ, idK and idL take 0, 1 and 2, below idA's 3; the largest value in the class is idV at
     * 12.
     */
    public static final int idJ = 0;
    public static final int idJ0 = 9;
    public static final int idK = 1;
    public static final int idL = 2;
    public static final int idM = 3;
    public static final int idN = 4;
    public static final int idO = 5;
    public static final int idP = 6;
    public static final int idQ = 7;
    public static final int idR = 8;
    public static final int idS = 9;
    public static final int idT = 10;
    public static final int idU = 11;
    public static final int idV = 12;
    public static final int idX = 0;
    public static final int idY = 1;
    public static final int idZ = 2;
    public static final int ida0 = 3;
    public static final int idb = 0;
    public static final int idb0 = 4;
    public static final int idc = 1;
    public static final int idc0 = 5;
    public static final int idd = 2;
    public static final int idd0 = 6;
    public static final int ide = 3;
    public static final int ide0 = 7;
    public static final int idf0 = 8;
    public static final int idg = 0;
    public static final int idg0 = 9;
    public static final int idh = 1;
    public static final int idi = 2;
    public static final int idi0 = 0;
    public static final int idj = 3;
    public static final int idj0 = 1;
    public static final int idk = 4;
    public static final int idk0 = 2;
    public static final int idl0 = 3;
    public static final int idm = 0;
    public static final int idm0 = 4;
    public static final int idn = 1;
    public static final int idn0 = 5;
    public static final int ido = 2;
    public static final int idp = 3;
    public static final int idp0 = 0;
    public static final int idq = 4;
    public static final int idr = 5;
    public static final int idr0 = 0;
    public static final int ids = 6;
    public static final int ids0 = 1;
    public static final int idt = 7;
    public static final int idt0 = 2;
    public static final int idu = 8;
    public static final int idu0 = 3;
    public static final int idv = 9;
    public static final int idv0 = 4;
    public static final int idw = 10;
    public static final int idw0 = 5;
    public static final int idx = 0;
    public static final int idx0 = 6;
    public static final int idy = 1;
    public static final int idy0 = 7;
    public static final int idz = 2;
    /**
     * Each array lists its ids in ascending order; reordering or inserting an entry shifts the
     * position of every later entry.
     */
    public static final int[] attrSetA = new int[]{
            2130903503,
            2130903682,
            2130903767,
            2130903768,
    };
    public static final int[] attrSetF = new int[]{
            2130903262,
            2130903263,
            2130903350,
            2130903351,
            2130903352,
    };
    /**
     * Eleven consecutive ids, one apart, so its positions run 0 to 10.
     */
    public static final int[] attrSetL = new int[]{
            2130903822,
            2130903823,
            2130903824,
            2130903825,
            2130903826,
            2130903827,
            2130903828,
            2130903829,
            2130903830,
            2130903831,
            2130903832,
    };
    public static final int[] attrSetI = new int[]{
            2130903533,
            2130903534,
            2130903535,
            2130903544,
            2130903545,
            2130903546,
            2130903547,
            2130903548,
            2130903549,
            2130903550,
            2130903551,
            2130903552,
            2130903553,
    };
    /**
     * The first two entries are much smaller than the rest but still come first, keeping the
     * ascending order.
     */
    public static final int[] attrSetW = new int[]{
            16843104,
            16843296,
            2130903536,
            2130903537,
            2130903538,
            2130903539,
            2130903540,
            2130903541,
            2130903542,
            2130903543,
    };
    public static final int[] attrSetH0 = new int[]{
            2130903628,
            2130903629,
            2130903860,
            2130903861,
            2130904122,
            2130904129,
    };
    /**
     * A single entry, so position 0 is the only valid index.
     */
    public static final int[] attrSetO0 = new int[]{
            2130903707,
    };
    public static final int[] attrSetQ0 = new int[]{
            2130903178,
            2130903187,
            2130903356,
            2130903500,
            2130903633,
            2130903690,
            2130904096,
            2130904140,
    };
    /**
     * Ten consecutive ids, one apart, from the first entry to the last.
     */
    public static final int[] attrSetZ0 = new int[]{
            2130903125,
            2130903126,
            2130903127,
            2130903128,
            2130903129,
            2130903130,
            2130903131,
            2130903132,
            2130903133,
            2130903134,
    };
}
