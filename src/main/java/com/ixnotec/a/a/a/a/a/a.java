/*
 * Holds a nested class a_2, extending d, that exposes 49 fixed static constants, each built once
 * when a_2 is loaded; the outer class itself has only an empty constructor. Each constant pairs a
 * short with a flag, and the private constructor gives the superclass the short when the flag is
 * set and 0 when it is not, so 22 of the constants share 0.
 */
package com.ixnotec.a.a.a.a.a;

import com.ixnotec.a.a.a.a.d.d;

public class a
{

    public a()
    {
    }

    /**
     * Because its constructor is private, the constants below are the only a_2 instances created
     * here.
     */
    public static class a_2 extends d
    {

        /**
         * The constants a through i have the flag off, so each hands the superclass 0, and its
         * short (80 to 87, or 8) has no effect.
         */
        public static final a_2 a = new a_2((short)80, false);
        public static final a_2 b = new a_2((short)81, false);
        public static final a_2 c = new a_2((short)82, false);
        public static final a_2 d = new a_2((short)83, false);
        public static final a_2 e = new a_2((short)84, false);
        public static final a_2 f = new a_2((short)85, false);
        public static final a_2 g = new a_2((short)86, false);
        public static final a_2 h = new a_2((short)87, false);
        public static final a_2 i = new a_2((short)8, false);
        /**
         * The constants j through z have the flag on and pass their shorts unchanged: 608 to 622
         * in steps of one, then 656 and 657.
         */
        public static final a_2 j = new a_2((short)608, true);
        public static final a_2 k = new a_2((short)609, true);
        public static final a_2 l = new a_2((short)610, true);
        public static final a_2 m = new a_2((short)611, true);
        public static final a_2 n = new a_2((short)612, true);
        public static final a_2 o = new a_2((short)613, true);
        public static final a_2 p = new a_2((short)614, true);
        public static final a_2 q = new a_2((short)615, true);
        public static final a_2 r = new a_2((short)616, true);
        public static final a_2 s = new a_2((short)617, true);
        public static final a_2 t = new a_2((short)618, true);
        public static final a_2 u = new a_2((short)619, true);
        public static final a_2 v = new a_2((short)620, true);
        public static final a_2 w = new a_2((short)621, true);
        public static final a_2 x = new a_2((short)622, true);
        public static final a_2 y = new a_2((short)656, true);
        public static final a_2 z = new a_2((short)657, true);
        /**
         * The 13 constants A through M are unflagged again, so they also reach the superclass as
         * 0, the same value as a through i.
         */
        public static final a_2 A = new a_2((short)128, false);
        public static final a_2 B = new a_2((short)129, false);
        public static final a_2 C = new a_2((short)130, false);
        public static final a_2 D = new a_2((short)131, false);
        public static final a_2 E = new a_2((short)132, false);
        public static final a_2 F = new a_2((short)133, false);
        public static final a_2 G = new a_2((short)134, false);
        public static final a_2 H = new a_2((short)135, false);
        public static final a_2 I = new a_2((short)98, false);
        public static final a_2 J = new a_2((short)99, false);
        public static final a_2 K = new a_2((short)112, false);
        public static final a_2 L = new a_2((short)144, false);
        public static final a_2 M = new a_2((short)145, false);
        /**
         * N through W are flagged, so each passes its short as is, for example 1122 for R and 2
         * for S.
         */
        public static final a_2 N = new a_2((short)262, true);
        public static final a_2 O = new a_2((short)278, true);
        public static final a_2 P = new a_2((short)360, true);
        public static final a_2 Q = new a_2((short)1034, true);
        public static final a_2 R = new a_2((short)1122, true);
        public static final a_2 S = new a_2((short)2, true);
        public static final a_2 T = new a_2((short)4, true);
        public static final a_2 U = new a_2((short)5, true);
        public static final a_2 V = new a_2((short)6, true);
        public static final a_2 W = new a_2((short)7, true);

        // codes not flagged are passed on as 0
        private a_2(short value, boolean flag)
        {
            // The conditional yields a short, so (608, true) passes 608 while (80, false) passes
            // 0.
            super(flag ? value : 0);
        }
    }
}
