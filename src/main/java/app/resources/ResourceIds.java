/*
 * A fixed table of named constants with no methods or logic; other code reads the fields directly
 * by name. The single int fields hold small values from 0 to 73, and many names share a value. The
 * int arrays hold larger positive values, and each array lists them in strictly increasing order
 * with no repeats. The shown code never changes these values, and no call order is needed. Reading
 * an int field does not trigger class initialization, because each one is a compile-time constant;
 * the arrays are built once, the first time the class is initialized.
 */
package app.resources;

/**
 * Every member is static and the class is final, so there is no instance state to set up. A field
 * is read as ResourceIds.NAME, and any change to a value reaches every user through that one
 * field.
 */
public final class ResourceIds {
    /**
     * Each int field is a compile-time constant, so classes that read it hold their own copy of
     * the value. After changing a value here, rebuild every class that uses it, or that class
     * keeps the old number.
     */
    public static final int ATTR_A0 = 12;
    public static final int ATTR_A1 = 33;
    public static final int ATTR_A3 = 7;
    public static final int ATTR_A4 = 1;
    public static final int ATTR_A5 = 3;
    public static final int ATTR_A6 = 0;
    public static final int ATTR_A7 = 1;
    /**
     * Values are not unique across names. ATTR_A8 and ATTR_E1 are both 37, and ATTR_A4 and ATTR_A7
     * are both 1. A value alone cannot tell which name it came from, and a switch using two such
     * names as case labels will not compile, because the labels would be duplicates.
     */
    public static final int ATTR_A8 = 37;
    public static final int ATTR_B0 = 13;
    public static final int ATTR_B1 = 34;
    public static final int ATTR_B3 = 8;
    public static final int ATTR_B4 = 2;
    public static final int ATTR_B5 = 4;
    public static final int ATTR_B6 = 2;
    public static final int ATTR_B7 = 2;
    public static final int ATTR_B8 = 38;
    public static final int ATTR_C0 = 14;
    public static final int ATTR_C1 = 35;
    public static final int ATTR_C3 = 9;
    public static final int ATTR_C4 = 3;
    public static final int ATTR_C5 = 5;
    public static final int ATTR_C6 = 3;
    public static final int ATTR_C7 = 3;
    public static final int ATTR_C8 = 39;
    public static final int ATTR_D0 = 15;
    public static final int ATTR_D1 = 36;
    public static final int ATTR_D3 = 10;
    public static final int ATTR_D4 = 4;
    public static final int ATTR_D5 = 6;
    public static final int ATTR_D6 = 4;
    public static final int ATTR_D7 = 4;
    public static final int ATTR_D8 = 40;
    public static final int ATTR_E0 = 16;
    public static final int ATTR_E1 = 37;
    public static final int ATTR_E3 = 11;
    public static final int ATTR_E4 = 6;
    public static final int ATTR_E5 = 7;
    public static final int ATTR_E6 = 5;
    public static final int ATTR_E7 = 5;
    public static final int ATTR_E8 = 41;
    public static final int ATTR_F0 = 17;
    public static final int ATTR_F1 = 39;
    public static final int ATTR_F3 = 12;
    public static final int ATTR_F4 = 7;
    public static final int ATTR_F5 = 8;
    public static final int ATTR_F6 = 6;
    public static final int ATTR_F7 = 6;
    public static final int ATTR_F8 = 42;
    /**
     * Values are set by hand, not derived from one another. ATTR_G through ATTR_Z happen to rise
     * by one, from 0 to 19, but other series skip numbers: ATTR_K0 is 22, ATTR_L0 is 24, ATTR_K7
     * is 12 after ATTR_J7's 10, and ATTR_Z8 is 64 after ATTR_Y8's 61. Don't compute one constant's
     * value from another's.
     */
    public static final int ATTR_G = 0;
    public static final int ATTR_G0 = 18;
    public static final int ATTR_G1 = 40;
    /**
     * Several unrelated names share 0, among them ATTR_G2, ATTR_K2, ATTR_P2, ATTR_R0 and ATTR_U0.
     * A zero here is an ordinary value like any other, not a sign that a field is unset.
     */
    public static final int ATTR_G2 = 0;
    public static final int ATTR_G3 = 13;
    public static final int ATTR_G4 = 8;
    public static final int ATTR_G5 = 9;
    public static final int ATTR_G6 = 7;
    public static final int ATTR_G7 = 7;
    public static final int ATTR_G8 = 43;
    public static final int ATTR_H = 1;
    public static final int ATTR_H0 = 19;
    public static final int ATTR_H1 = 41;
    public static final int ATTR_H2 = 1;
    public static final int ATTR_H3 = 14;
    public static final int ATTR_H4 = 9;
    public static final int ATTR_H5 = 10;
    public static final int ATTR_H6 = 8;
    public static final int ATTR_H7 = 8;
    public static final int ATTR_H8 = 44;
    public static final int ATTR_I = 2;
    public static final int ATTR_I0 = 20;
    public static final int ATTR_I3 = 15;
    public static final int ATTR_I4 = 10;
    public static final int ATTR_I5 = 11;
    public static final int ATTR_I6 = 9;
    public static final int ATTR_I7 = 9;
    public static final int ATTR_I8 = 45;
    public static final int ATTR_J = 3;
    public static final int ATTR_J0 = 21;
    public static final int ATTR_J3 = 16;
    public static final int ATTR_J5 = 12;
    public static final int ATTR_J6 = 10;
    public static final int ATTR_J7 = 10;
    public static final int ATTR_J8 = 46;
    public static final int ATTR_K = 4;
    public static final int ATTR_K0 = 22;
    public static final int ATTR_K2 = 0;
    public static final int ATTR_K3 = 19;
    public static final int ATTR_K5 = 13;
    public static final int ATTR_K6 = 11;
    public static final int ATTR_K7 = 12;
    public static final int ATTR_K8 = 47;
    public static final int ATTR_L = 5;
    public static final int ATTR_L0 = 24;
    public static final int ATTR_L1 = 0;
    public static final int ATTR_L3 = 20;
    public static final int ATTR_L5 = 14;
    public static final int ATTR_L6 = 12;
    public static final int ATTR_L7 = 14;
    public static final int ATTR_L8 = 48;
    public static final int ATTR_M = 6;
    public static final int ATTR_M1 = 1;
    public static final int ATTR_M3 = 21;
    public static final int ATTR_M4 = 0;
    public static final int ATTR_M5 = 15;
    public static final int ATTR_M6 = 13;
    public static final int ATTR_M8 = 49;
    public static final int ATTR_N = 7;
    public static final int ATTR_N4 = 1;
    public static final int ATTR_N6 = 14;
    public static final int ATTR_N7 = 0;
    public static final int ATTR_N8 = 50;
    public static final int ATTR_O = 8;
    public static final int ATTR_O1 = 0;
    public static final int ATTR_O3 = 0;
    public static final int ATTR_O6 = 15;
    public static final int ATTR_O8 = 51;
    public static final int ATTR_P = 9;
    public static final int ATTR_P0 = 3;
    public static final int ATTR_P1 = 1;
    public static final int ATTR_P2 = 0;
    public static final int ATTR_P3 = 1;
    public static final int ATTR_P4 = 0;
    public static final int ATTR_P6 = 16;
    public static final int ATTR_P7 = 0;
    public static final int ATTR_P8 = 52;
    public static final int ATTR_Q = 10;
    public static final int ATTR_Q1 = 2;
    public static final int ATTR_Q2 = 1;
    public static final int ATTR_Q3 = 2;
    public static final int ATTR_Q4 = 1;
    public static final int ATTR_Q6 = 17;
    public static final int ATTR_Q7 = 1;
    public static final int ATTR_Q8 = 53;
    public static final int ATTR_R = 11;
    public static final int ATTR_R0 = 0;
    public static final int ATTR_R2 = 2;
    public static final int ATTR_R3 = 3;
    public static final int ATTR_R6 = 18;
    public static final int ATTR_R7 = 2;
    public static final int ATTR_R8 = 54;
    public static final int ATTR_S = 12;
    public static final int ATTR_S1 = 0;
    public static final int ATTR_S6 = 19;
    public static final int ATTR_S7 = 3;
    public static final int ATTR_S8 = 55;
    public static final int ATTR_T = 13;
    public static final int ATTR_T1 = 1;
    public static final int ATTR_T3 = 1;
    public static final int ATTR_T4 = 0;
    public static final int ATTR_T6 = 20;
    public static final int ATTR_T7 = 4;
    public static final int ATTR_T8 = 56;
    public static final int ATTR_U = 14;
    public static final int ATTR_U0 = 0;
    public static final int ATTR_U1 = 2;
    public static final int ATTR_U3 = 2;
    public static final int ATTR_U4 = 1;
    public static final int ATTR_U6 = 21;
    public static final int ATTR_U7 = 5;
    public static final int ATTR_U8 = 57;
    public static final int ATTR_V = 15;
    public static final int ATTR_V0 = 1;
    public static final int ATTR_V1 = 3;
    public static final int ATTR_V3 = 3;
    public static final int ATTR_V4 = 2;
    public static final int ATTR_V5 = 0;
    public static final int ATTR_V6 = 22;
    public static final int ATTR_V7 = 6;
    public static final int ATTR_V8 = 58;
    public static final int ATTR_W = 16;
    public static final int ATTR_W0 = 3;
    public static final int ATTR_W1 = 4;
    public static final int ATTR_W3 = 4;
    public static final int ATTR_W6 = 23;
    public static final int ATTR_W7 = 7;
    public static final int ATTR_W8 = 59;
    public static final int ATTR_X = 17;
    public static final int ATTR_X0 = 4;
    public static final int ATTR_X1 = 5;
    public static final int ATTR_X3 = 5;
    public static final int ATTR_X4 = 0;
    public static final int ATTR_X5 = 0;
    public static final int ATTR_X6 = 24;
    public static final int ATTR_X7 = 8;
    public static final int ATTR_X8 = 60;
    public static final int ATTR_Y = 18;
    public static final int ATTR_Y0 = 5;
    public static final int ATTR_Y1 = 6;
    public static final int ATTR_Y3 = 7;
    public static final int ATTR_Y4 = 1;
    public static final int ATTR_Y5 = 1;
    public static final int ATTR_Y6 = 25;
    public static final int ATTR_Y7 = 9;
    public static final int ATTR_Y8 = 61;
    public static final int ATTR_Z = 19;
    public static final int ATTR_Z0 = 6;
    public static final int ATTR_Z1 = 7;
    public static final int ATTR_Z3 = 8;
    public static final int ATTR_Z4 = 2;
    public static final int ATTR_Z6 = 26;
    public static final int ATTR_Z7 = 10;
    /**
     * 64 breaks the run of the ?8 series, which rises by one from ATTR_A8's 37 to ATTR_Y8's 61.
     * Don't assume the series has no gaps.
     */
    public static final int ATTR_Z8 = 64;
    public static final int ATTR_a0 = 20;
    public static final int ATTR_a1 = 7;
    public static final int ATTR_a2 = 8;
    public static final int ATTR_a4 = 9;
    public static final int ATTR_a7 = 27;
    public static final int ATTR_a8 = 11;
    public static final int ATTR_a9 = 65;
    public static final int ATTR_b0 = 21;
    public static final int ATTR_b1 = 8;
    public static final int ATTR_b2 = 9;
    public static final int ATTR_b4 = 10;
    public static final int ATTR_b6 = 0;
    public static final int ATTR_b7 = 28;
    public static final int ATTR_b8 = 12;
    public static final int ATTR_b9 = 66;
    public static final int ATTR_c0 = 22;
    public static final int ATTR_c1 = 9;
    public static final int ATTR_c2 = 10;
    public static final int ATTR_c5 = 0;
    public static final int ATTR_c7 = 29;
    public static final int ATTR_c8 = 13;
    public static final int ATTR_c9 = 67;
    public static final int ATTR_d0 = 23;
    public static final int ATTR_d1 = 10;
    public static final int ATTR_d2 = 11;
    public static final int ATTR_d4 = 0;
    public static final int ATTR_d5 = 1;
    public static final int ATTR_d8 = 14;
    public static final int ATTR_d9 = 68;
    public static final int ATTR_e0 = 24;
    public static final int ATTR_e1 = 11;
    public static final int ATTR_e2 = 12;
    public static final int ATTR_e4 = 1;
    public static final int ATTR_e5 = 2;
    public static final int ATTR_e6 = 0;
    public static final int ATTR_e8 = 15;
    public static final int ATTR_e9 = 69;
    public static final int ATTR_f0 = 25;
    public static final int ATTR_f1 = 12;
    public static final int ATTR_f2 = 13;
    public static final int ATTR_f4 = 2;
    public static final int ATTR_f5 = 3;
    public static final int ATTR_f7 = 0;
    public static final int ATTR_f8 = 16;
    public static final int ATTR_f9 = 70;
    public static final int ATTR_g0 = 26;
    public static final int ATTR_g1 = 13;
    public static final int ATTR_g2 = 14;
    public static final int ATTR_g4 = 3;
    public static final int ATTR_g5 = 4;
    public static final int ATTR_g7 = 1;
    public static final int ATTR_g8 = 17;
    public static final int ATTR_g9 = 71;
    public static final int ATTR_h1 = 14;
    public static final int ATTR_h2 = 15;
    public static final int ATTR_h4 = 4;
    public static final int ATTR_h7 = 2;
    public static final int ATTR_h8 = 18;
    public static final int ATTR_h9 = 72;
    public static final int ATTR_i1 = 15;
    public static final int ATTR_i2 = 16;
    public static final int ATTR_i4 = 5;
    public static final int ATTR_i6 = 0;
    public static final int ATTR_i7 = 3;
    public static final int ATTR_i8 = 19;
    /**
     * 73 is the largest single value in the class, and the smallest is 0. Every int constant
     * therefore also fits in a byte or a short without loss.
     */
    public static final int ATTR_i9 = 73;
    public static final int ATTR_j1 = 16;
    public static final int ATTR_j2 = 17;
    public static final int ATTR_j4 = 6;
    public static final int ATTR_j6 = 1;
    public static final int ATTR_j7 = 4;
    public static final int ATTR_j8 = 20;
    public static final int ATTR_k0 = 0;
    public static final int ATTR_k1 = 17;
    public static final int ATTR_k2 = 18;
    public static final int ATTR_k4 = 7;
    public static final int ATTR_k6 = 2;
    public static final int ATTR_k7 = 5;
    public static final int ATTR_k8 = 21;
    public static final int ATTR_k9 = 0;
    /**
     * The lowercase single-letter names start a second run at 0: ATTR_l to ATTR_t go from 0 to 8,
     * and ATTR_w, ATTR_x and ATTR_y restart at 0, 1 and 2. These runs overlap the uppercase run
     * from ATTR_G, so ATTR_l and ATTR_G are both 0.
     */
    public static final int ATTR_l = 0;
    public static final int ATTR_l0 = 1;
    public static final int ATTR_l1 = 18;
    public static final int ATTR_l2 = 19;
    public static final int ATTR_l3 = 0;
    public static final int ATTR_l4 = 8;
    public static final int ATTR_l6 = 3;
    public static final int ATTR_l7 = 6;
    public static final int ATTR_l8 = 22;
    public static final int ATTR_l9 = 1;
    public static final int ATTR_m = 1;
    public static final int ATTR_m0 = 2;
    public static final int ATTR_m1 = 19;
    public static final int ATTR_m2 = 20;
    public static final int ATTR_m3 = 1;
    public static final int ATTR_m4 = 9;
    public static final int ATTR_m6 = 4;
    public static final int ATTR_m7 = 7;
    public static final int ATTR_m8 = 23;
    public static final int ATTR_m9 = 2;
    public static final int ATTR_n = 2;
    public static final int ATTR_n1 = 20;
    public static final int ATTR_n2 = 21;
    public static final int ATTR_n3 = 2;
    public static final int ATTR_n6 = 5;
    public static final int ATTR_n7 = 8;
    public static final int ATTR_n8 = 24;
    public static final int ATTR_o = 3;
    public static final int ATTR_o0 = 0;
    public static final int ATTR_o1 = 21;
    public static final int ATTR_o2 = 22;
    public static final int ATTR_o3 = 3;
    public static final int ATTR_o4 = 0;
    public static final int ATTR_o6 = 6;
    public static final int ATTR_o7 = 9;
    public static final int ATTR_o8 = 25;
    public static final int ATTR_p = 4;
    public static final int ATTR_p0 = 1;
    public static final int ATTR_p1 = 22;
    public static final int ATTR_p2 = 23;
    public static final int ATTR_p3 = 4;
    public static final int ATTR_p4 = 1;
    public static final int ATTR_p6 = 7;
    public static final int ATTR_p8 = 26;
    public static final int ATTR_p9 = 0;
    public static final int ATTR_q = 5;
    public static final int ATTR_q0 = 2;
    public static final int ATTR_q1 = 23;
    public static final int ATTR_q3 = 5;
    public static final int ATTR_q4 = 2;
    public static final int ATTR_q6 = 8;
    public static final int ATTR_q8 = 27;
    public static final int ATTR_q9 = 1;
    public static final int ATTR_r = 6;
    public static final int ATTR_r0 = 3;
    public static final int ATTR_r1 = 24;
    public static final int ATTR_r2 = 0;
    public static final int ATTR_r3 = 6;
    public static final int ATTR_r4 = 3;
    public static final int ATTR_r5 = 0;
    public static final int ATTR_r6 = 9;
    public static final int ATTR_r8 = 28;
    public static final int ATTR_r9 = 2;
    public static final int ATTR_s = 7;
    public static final int ATTR_s0 = 4;
    public static final int ATTR_s1 = 25;
    public static final int ATTR_s2 = 1;
    public static final int ATTR_s4 = 4;
    public static final int ATTR_s5 = 1;
    public static final int ATTR_s8 = 29;
    public static final int ATTR_s9 = 3;
    public static final int ATTR_t = 8;
    public static final int ATTR_t0 = 5;
    public static final int ATTR_t1 = 26;
    public static final int ATTR_t3 = 0;
    public static final int ATTR_t4 = 5;
    public static final int ATTR_t5 = 2;
    public static final int ATTR_t8 = 30;
    public static final int ATTR_t9 = 4;
    public static final int ATTR_u0 = 6;
    public static final int ATTR_u1 = 27;
    public static final int ATTR_u3 = 1;
    public static final int ATTR_u4 = 6;
    public static final int ATTR_u5 = 3;
    public static final int ATTR_u6 = 2;
    public static final int ATTR_u8 = 31;
    public static final int ATTR_u9 = 5;
    public static final int ATTR_v0 = 7;
    public static final int ATTR_v1 = 28;
    public static final int ATTR_v3 = 2;
    public static final int ATTR_v4 = 7;
    public static final int ATTR_v5 = 4;
    public static final int ATTR_v6 = 3;
    public static final int ATTR_v8 = 32;
    public static final int ATTR_v9 = 6;
    public static final int ATTR_w = 0;
    public static final int ATTR_w0 = 8;
    public static final int ATTR_w1 = 29;
    public static final int ATTR_w3 = 3;
    public static final int ATTR_w4 = 11;
    public static final int ATTR_w6 = 4;
    public static final int ATTR_w8 = 33;
    public static final int ATTR_w9 = 7;
    public static final int ATTR_x = 1;
    public static final int ATTR_x0 = 9;
    public static final int ATTR_x1 = 30;
    public static final int ATTR_x3 = 4;
    public static final int ATTR_x4 = 12;
    public static final int ATTR_x5 = 0;
    public static final int ATTR_x6 = 5;
    public static final int ATTR_x8 = 34;
    public static final int ATTR_x9 = 8;
    public static final int ATTR_y = 2;
    public static final int ATTR_y0 = 10;
    public static final int ATTR_y1 = 31;
    public static final int ATTR_y3 = 5;
    public static final int ATTR_y5 = 1;
    public static final int ATTR_y6 = 6;
    public static final int ATTR_y8 = 35;
    public static final int ATTR_z0 = 11;
    public static final int ATTR_z1 = 32;
    public static final int ATTR_z3 = 6;
    public static final int ATTR_z4 = 0;
    public static final int ATTR_z5 = 2;
    public static final int ATTR_z7 = 0;
    public static final int ATTR_z8 = 36;
    /**
     * Declaring an array final fixes only the reference; its elements can still be assigned. Every
     * reader shares the same array object, so a write to an element is seen everywhere. Each array
     * is in strictly increasing order, so Arrays.binarySearch gives correct results on it:
     * searching this array for 16842994 returns index 1, and searching for 16842961 returns a
     * negative number.
     */
    public static final int[] ATTRS_E9 = {16842960, 16842994, 16842995};
    /**
     * Holds one element, so only index 0 is valid, and reading index 1 throws
     * ArrayIndexOutOfBoundsException. Its value, 16842948, is also the first entry of ATTRS_a6,
     * ATTRS_d3, ATTRS_y2, ATTRS_w2 and ATTRS_v2, and the second entry of ATTRS_e3.
     */
    public static final int[] ATTRS_D9 = {16842948};
    /**
     * The values in the arrays fall in two bands: from 16842752 to 16844359, and from 2130968579
     * to 2130970123. Because each array is sorted, any entries from the lower band come first, as
     * 16842964 does here before the two higher values. Both bands fit in an int, but adding two
     * high values overflows. For example, 2130968667 + 2130968668 goes past Integer.MAX_VALUE,
     * 2147483647, and wraps negative, so use long for sums.
     */
    public static final int[] ATTRS_C9 = {16842964, 2130968667, 2130968668};
    /**
     * 16842752 at index 0 is the smallest value in any array of this class.
     */
    public static final int[] ATTRS_B9 = {16842752, 16842970, 2130969625, 2130969628, 2130969982};
    public static final int[] ATTRS_A9 = {2130968944, 2130969695, 2130969696, 2130969697, 2130969698};
    public static final int[] ATTRS_z9 = {16842960, 2130968655, 2130968940, 2130968941, 2130969094, 2130969329, 2130969553, 2130969643, 2130969834, 2130970059, 2130970061};
    /**
     * Every one of these twelve values also appears in ATTRS_Y2, but at shifted positions.
     * 16843552 is index 0 here and index 1 there, so an index into one array cannot be reused for
     * the other.
     */
    public static final int[] ATTRS_y9 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130970058};
    public static final int[] ATTRS_o9 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968667, 2130969784};
    /**
     * Holds 30 entries, so valid indexes run from 0 to 29. Its first two values come from the
     * lower band and the other 28 from the upper band.
     */
    public static final int[] ATTRS_n9 = {16842927, 16843072, 2130968745, 2130968849, 2130968850, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130969428, 2130969430, 2130969488, 2130969498, 2130969564, 2130969565, 2130969668, 2130969864, 2130969866, 2130969867, 2130970012, 2130970016, 2130970017, 2130970018, 2130970019, 2130970020, 2130970021, 2130970023, 2130970024};
    public static final int[] ATTRS_j9 = {16842804, 2130969114, 2130969115};
    /**
     * Contains 2130969739 followed directly by 2130969747. That same adjacent pair is all of
     * ATTRS_O4 and also appears in ATTRS_e7, ATTRS_t6, ATTRS_s6, ATTRS_O5, ATTRS_N5, ATTRS_n4,
     * ATTRS_s3, ATTRS_I2, ATTRS_T0, ATTRS_n0 and ATTRS_j0.
     */
    public static final int[] ATTRS_O7 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130969018, 2130969019, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969126, 2130969127, 2130969131, 2130969227, 2130969228, 2130969229, 2130969230, 2130969238, 2130969239, 2130969240, 2130969241, 2130969638, 2130969639, 2130969640, 2130969641, 2130969642, 2130969653, 2130969654, 2130969655, 2130969670, 2130969671, 2130969672, 2130969739, 2130969747, 2130969837, 2130969838, 2130969839, 2130969840, 2130969841, 2130969842, 2130969843, 2130969869, 2130969870, 2130969871};
    /**
     * A single-entry array; only index 0 is valid.
     */
    public static final int[] ATTRS_M7 = {2130969967};
    public static final int[] ATTRS_y7 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969202, 2130969211, 2130969917, 2130969972};
    /**
     * All 27 values lie between 2130969882 and 2130969910, but 2130969904 and 2130969907 are
     * skipped. An entry's index is therefore not its value minus the first value: 2130969905 sits
     * at index 22, not 23.
     */
    public static final int[] ATTRS_x7 = {2130969882, 2130969883, 2130969884, 2130969885, 2130969886, 2130969887, 2130969888, 2130969889, 2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896, 2130969897, 2130969898, 2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969905, 2130969906, 2130969908, 2130969909, 2130969910};
    public static final int[] ATTRS_w7 = {16842754, 16842994, 16843087};
    /**
     * Its only value, 2130970084, is also the last entry of ATTRS_L4 and of ATTRS_y4.
     */
    public static final int[] ATTRS_v7 = {2130970084};
    /**
     * Holds 14 entries: three from the lower band, then eleven from the upper band.
     */
    public static final int[] ATTRS_u7 = {16843044, 16843045, 16843074, 2130969787, 2130969826, 2130969878, 2130969879, 2130969881, 2130969994, 2130969995, 2130969996, 2130970044, 2130970056, 2130970057};
    public static final int[] ATTRS_t7 = {2130969046};
    /**
     * Its only value, 16843161, is also index 1 of ATTRS_i and index 0 of ATTRS_j.
     */
    public static final int[] ATTRS_s7 = {16843161};
    /**
     * ATTRS_h has exactly the same six values, but the two are separate array objects. ATTRS_r7 ==
     * ATTRS_h is false while Arrays.equals(ATTRS_r7, ATTRS_h) is true, and writing to one does not
     * change the other.
     */
    public static final int[] ATTRS_r7 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * The second value, 2130968944, is also the first entry of ATTRS_A9.
     */
    public static final int[] ATTRS_q7 = {16842960, 2130968944};
    public static final int[] ATTRS_p7 = {16842930, 16843126, 16843131, 16843362, 2130969668};
    public static final int[] ATTRS_e7 = {16843039, 2130968613, 2130968637, 2130968664, 2130968667, 2130968668, 2130969099, 2130969487, 2130969739, 2130969747};
    public static final int[] ATTRS_d7 = {2130969814, 2130969815, 2130969816};
    /**
     * Its last value, 2130970054, is also the last entry of ATTRS_g3, though the two arrays
     * otherwise differ.
     */
    public static final int[] ATTRS_z6 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969222, 2130969223, 2130969316, 2130969317, 2130969507, 2130969984, 2130969985, 2130969986, 2130969991, 2130969992, 2130969993, 2130969997, 2130969998, 2130969999, 2130970000, 2130970001, 2130970005, 2130970006, 2130970007, 2130970045, 2130970046, 2130970047, 2130970052, 2130970053, 2130970054};
    public static final int[] ATTRS_t6 = {16843039, 16843040, 16843840, 2130968667, 2130968703, 2130968965, 2130969739, 2130969747};
    public static final int[] ATTRS_s6 = {2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130969739, 2130969747, 2130969856, 2130969857};
    public static final int[] ATTRS_h6 = {2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976};
    public static final int[] ATTRS_g6 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968634, 2130968635, 2130968649, 2130968657, 2130968667, 2130968841, 2130968936, 2130969044, 2130969219, 2130969225, 2130969233, 2130969256, 2130969327, 2130969682, 2130969683, 2130969725, 2130969726, 2130969727, 2130969863, 2130969872, 2130970083, 2130970101};
    public static final int[] ATTRS_f6 = {16842804, 16843087, 16843088, 2130968667, 2130969042, 2130969045, 2130969099, 2130969214, 2130969233, 2130969566, 2130969856, 2130969857, 2130970011};
    public static final int[] ATTRS_d6 = {2130968709};
    public static final int[] ATTRS_c6 = {2130969276};
    public static final int[] ATTRS_a6 = {16842948, 16842987, 16842993, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969330, 2130969703, 2130969817, 2130969833};
    public static final int[] ATTRS_Z5 = {2130969623, 2130969630};
    public static final int[] ATTRS_W5 = {2130969506, 2130970088};
    /**
     * Its only value, 2130969467, also sits at index 1 of ATTRS_N1.
     */
    public static final int[] ATTRS_U5 = {2130969467};
    public static final int[] ATTRS_T5 = {16842972, 16843551, 2130969370, 2130969556, 2130970100};
    public static final int[] ATTRS_S5 = {2130969844};
    public static final int[] ATTRS_R5 = {16843126, 16843465, 2130969621};
    public static final int[] ATTRS_Q5 = {2130968647, 2130969069, 2130969070, 2130969071, 2130969408, 2130969486, 2130969494, 2130969561, 2130969570, 2130969620, 2130969709, 2130969827, 2130969828, 2130969829, 2130969830, 2130969831, 2130970040, 2130970041, 2130970042};
    public static final int[] ATTRS_P5 = {2130968835, 2130969911};
    public static final int[] ATTRS_O5 = {16842931, 16842964, 16842973, 16843039, 2130968721, 2130969060, 2130969061, 2130969084, 2130969099, 2130969225, 2130969282, 2130969284, 2130969286, 2130969287, 2130969288, 2130969289, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969305, 2130969307, 2130969309, 2130969310, 2130969498, 2130969739, 2130969747, 2130969859, 2130969860, 2130969861, 2130969862, 2130970039};
    public static final int[] ATTRS_N5 = {2130969225, 2130969290, 2130969500, 2130969624, 2130969629, 2130969631, 2130969739, 2130969747};
    public static final int[] ATTRS_w5 = {2130968615, 2130968667, 2130969099, 2130969281, 2130969282, 2130969287, 2130969288, 2130969292, 2130969293, 2130969294, 2130969306, 2130969307, 2130969308, 2130969309, 2130969318, 2130969498};
    public static final int[] ATTRS_q5 = {16843093, 16843097, 16843173, 2130969434, 2130969739};
    public static final int[] ATTRS_p5 = {2130969913, 2130969914, 2130969915};
    public static final int[] ATTRS_o5 = {2130969041, 2130969329};
    public static final int[] ATTRS_n5 = {2130968640, 2130969017, 2130969328, 2130969516, 2130969556, 2130969786};
    public static final int[] ATTRS_m5 = {2130969615, 2130969618};
    public static final int[] ATTRS_l5 = {2130968633, 2130968636, 2130969073, 2130969555, 2130969557, 2130969643, 2130969679, 2130969680, 2130969681, 2130970060};
    public static final int[] ATTRS_k5 = {2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515};
    public static final int[] ATTRS_j5 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969673, 2130969858};
    public static final int[] ATTRS_i5 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968628, 2130968946, 2130969254, 2130969255, 2130969612, 2130969779, 2130970036};
    /**
     * Shares 16842766, 16842960, 16843156, 16843230 and 16843231 with ATTRS_i5, but its last
     * value, 16843232, is not in ATTRS_i5. A shared value can sit at a different index in each
     * array: 16843156 is index 2 here and index 4 in ATTRS_i5.
     */
    public static final int[] ATTRS_h5 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ATTRS_b5 = {2130969429, 2130969431, 2130969566, 2130969865, 2130970013};
    public static final int[] ATTRS_a5 = {2130968667, 2130968839, 2130969313};
    /**
     * Has three entries, like ATTRS_S4 on the next line. Both end with 16844159 and 2130969409 and
     * differ only at index 0, where this array has 16842804 and ATTRS_S4 has 16843958.
     */
    public static final int[] ATTRS_W4 = {16842804, 16844159, 2130969409};
    public static final int[] ATTRS_S4 = {16843958, 16844159, 2130969409};
    public static final int[] ATTRS_R4 = {2130969987, 2130969988, 2130969989, 2130969990, 2130970049, 2130970050, 2130970051};
    /**
     * These two values appear together, in this order, inside many larger arrays listed above and
     * below.
     */
    public static final int[] ATTRS_O4 = {2130969739, 2130969747};
    /**
     * Holds two entries. The second, 2130970084, is the only entry of ATTRS_v7 and the last entry
     * of ATTRS_y4.
     */
    public static final int[] ATTRS_L4 = {2130968754, 2130970084};
    public static final int[] ATTRS_K4 = {2130969058, 2130969060, 2130969061, 2130969063, 2130969321};
    public static final int[] ATTRS_J4 = {2130969848, 2130969849};
    /**
     * Holds 11 entries. Its first two, 16843015 and 2130968744, are also the first two entries of
     * ATTRS_u2.
     */
    public static final int[] ATTRS_y4 = {16843015, 2130968744, 2130968746, 2130968748, 2130968749, 2130968754, 2130968785, 2130968803, 2130969118, 2130969125, 2130970084};
    public static final int[] ATTRS_n4 = {16843237, 2130968769, 2130968796, 2130968798, 2130968799, 2130968800, 2130968801, 2130969708, 2130969739, 2130969747, 2130969847, 2130969856, 2130969857};
    public static final int[] ATTRS_c4 = {16843191, 16843192, 16843193, 16843194, 2130969283, 2130969295, 2130969296, 2130969303, 2130969304, 2130969309};
    /**
     * 2130970123, at the end, is the largest value in any array of this class.
     */
    public static final int[] ATTRS_S3 = {16843277, 2130968667, 2130969037, 2130969038, 2130969039, 2130969040, 2130969572, 2130969686, 2130970121, 2130970122, 2130970123};
    public static final int[] ATTRS_N3 = {16842766, 2130968794, 2130969736, 2130969811};
    public static final int[] ATTRS_s3 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968667, 2130968668, 2130968971, 2130969099, 2130969248, 2130969250, 2130969251, 2130969252, 2130969254, 2130969255, 2130969708, 2130969739, 2130969747, 2130969856, 2130969857, 2130970027};
    public static final int[] ATTRS_k3 = {16843296, 16843916, 2130969086, 2130969805, 2130969806, 2130969807, 2130969808};
    public static final int[] ATTRS_j3 = {2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444};
    public static final int[] ATTRS_i3 = {2130968660, 2130968661, 2130968662, 2130968663, 2130968667};
    public static final int[] ATTRS_h3 = {16843436, 16843437};
    public static final int[] ATTRS_g3 = {2130969267, 2130969271, 2130970054};
    public static final int[] ATTRS_f3 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_e3 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969057, 2130969062, 2130969497, 2130969782};
    /**
     * One of the longest arrays. Long increasing runs, such as 2130969336 upward, reappear in
     * ATTRS_y2, ATTRS_w2 and ATTRS_v2, but each array skips different values inside those runs.
     * Compare them entry by entry rather than assuming they match.
     */
    public static final int[] ATTRS_d3 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968698, 2130968699, 2130968700, 2130968786, 2130968942, 2130968943, 2130969221, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969394, 2130969399, 2130969490, 2130969495, 2130969504, 2130969508};
    public static final int[] ATTRS_c3 = {2130969216, 2130969558, 2130969559, 2130969560, 2130969614, 2130969616, 2130969617, 2130970066, 2130970067, 2130970068, 2130970097, 2130970098, 2130970099};
    public static final int[] ATTRS_b3 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969020, 2130969216, 2130969556, 2130969558, 2130970060, 2130970062, 2130970104, 2130970105, 2130970106, 2130970107, 2130970108};
    public static final int[] ATTRS_a3 = {2130969020, 2130969073, 2130969216, 2130969312, 2130969558, 2130969643, 2130969645, 2130969646, 2130969647, 2130969648, 2130969812, 2130970060};
    /**
     * Has the same length as ATTRS_b3, 21 entries, and the same first 16 entries. From index 16
     * on, each entry here is one greater than the entry at the same index in ATTRS_b3: 2130970105
     * against 2130970104, up to 2130970109 against 2130970108.
     */
    public static final int[] ATTRS_Z2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969020, 2130969216, 2130969556, 2130969558, 2130970060, 2130970062, 2130970105, 2130970106, 2130970107, 2130970108, 2130970109};
    /**
     * Holds 19 entries and contains all twelve values of ATTRS_y9, along with 16843551 and six
     * values from the upper band.
     */
    public static final int[] ATTRS_Y2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969020, 2130969216, 2130969556, 2130969558, 2130970058, 2130970060, 2130970062};
    public static final int[] ATTRS_X2 = {2130969435, 2130969436, 2130969437, 2130969624, 2130969626, 2130969627, 2130969629, 2130969631};
    public static final int[] ATTRS_W2 = {2130968629, 2130968714, 2130968737, 2130968961, 2130969016, 2130969262, 2130969263, 2130969264, 2130969265, 2130969622, 2130969710, 2130969711, 2130969713, 2130970103};
    public static final int[] ATTRS_V2 = {16843173, 16844052};
    public static final int[] ATTRS_U2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_T2 = {16842755, 16842961};
    /**
     * Holds the two values of ATTRS_T2 with 16842960 placed between them, so 16842961 moves from
     * index 1 in ATTRS_T2 to index 2 here.
     */
    public static final int[] ATTRS_S2 = {16842755, 16842960, 16842961};
    public static final int[] ATTRS_O2 = {16843017, 16843264, 2130969215};
    public static final int[] ATTRS_N2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969201, 2130969210, 2130969211, 2130969212, 2130970069};
    public static final int[] ATTRS_M2 = {2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209};
    public static final int[] ATTRS_L2 = {2130969302, 2130969410};
    /**
     * Its only value, 2130968701, is also index 0 of ATTRS_F2. This array is therefore a one-entry
     * prefix of ATTRS_F2.
     */
    public static final int[] ATTRS_J2 = {2130968701};
    public static final int[] ATTRS_I2 = {16842766, 2130968667, 2130968668, 2130968717, 2130969099, 2130969116, 2130969155, 2130969156, 2130969232, 2130969247, 2130969491, 2130969674, 2130969708, 2130969739, 2130969747, 2130969785, 2130970082};
    public static final int[] ATTRS_F2 = {2130968701, 2130968702};
    public static final int[] ATTRS_E2 = {2130968851, 2130969099, 2130969140, 2130969141, 2130969232, 2130969785, 2130969801};
    /**
     * Its only value, 2130969099, also appears in many arrays here, including ATTRS_e7, ATTRS_f6,
     * ATTRS_O5, ATTRS_w5, ATTRS_s3, ATTRS_I2, ATTRS_E2, ATTRS_k, ATTRS_i0 and ATTRS_a.
     */
    public static final int[] ATTRS_D2 = {2130969099};
    public static final int[] ATTRS_C2 = {2130968643, 2130968644, 2130968695, 2130968860, 2130969078, 2130969217, 2130969819, 2130969983};
    public static final int[] ATTRS_B2 = {2130968645, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969028, 2130969029, 2130969030, 2130969501};
    public static final int[] ATTRS_A2 = {16842931, 2130969331, 2130969332, 2130969333, 2130969382, 2130969392, 2130969393};
    public static final int[] ATTRS_z2 = {2130969314, 2130969853};
    /**
     * A long array holding both bands. It shares most of its upper-band values with ATTRS_v2 two
     * lines below, but each contains values the other lacks: only this one holds 16843189,
     * 2130968938 and 2130969051.
     */
    public static final int[] ATTRS_y2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968633, 2130968636, 2130968698, 2130968699, 2130968700, 2130968786, 2130968938, 2130968942, 2130968943, 2130969051, 2130969073, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969221, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969378, 2130969379, 2130969380, 2130969381, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969394, 2130969399, 2130969556, 2130969557, 2130969643, 2130969650, 2130969660, 2130969681, 2130970060, 2130970062};
    public static final int[] ATTRS_x2 = {2130968945, 2130969656};
    /**
     * Unlike ATTRS_y2 and ATTRS_v2, this array holds no value from 16843551 to 16843560, and it
     * ends at 2130969399 rather than continuing above it.
     */
    public static final int[] ATTRS_w2 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968698, 2130968699, 2130968700, 2130968786, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130968939, 2130968942, 2130968943, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969221, 2130969328, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969394, 2130969395, 2130969399};
    /**
     * Ends with 2130970100, which is also the last entry of ATTRS_T5.
     */
    public static final int[] ATTRS_v2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968633, 2130968636, 2130968698, 2130968699, 2130968700, 2130968786, 2130968942, 2130968943, 2130969073, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969221, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969394, 2130969399, 2130969556, 2130969557, 2130969643, 2130969650, 2130969660, 2130969679, 2130969680, 2130969681, 2130970058, 2130970060, 2130970062, 2130970100};
    public static final int[] ATTRS_u2 = {16843015, 2130968744, 2130968754, 2130968755};
    public static final int[] ATTRS_t2 = {16843173, 16843551, 16844359, 2130968627, 2130969315};
    public static final int[] ATTRS_q2 = {2130969334, 2130969335};
    public static final int[] ATTRS_R1 = {2130968852, 2130968853, 2130968854, 2130968960, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969147, 2130969213, 2130969492, 2130969717, 2130969719, 2130969855, 2130970012, 2130970014, 2130970015, 2130970022, 2130970025, 2130970029};
    /**
     * Three entries; index 1, 2130969467, is the only value of ATTRS_U5.
     */
    public static final int[] ATTRS_N1 = {2130968838, 2130969467, 2130969737};
    public static final int[] ATTRS_K1 = {2130968837, 2130968840};
    public static final int[] ATTRS_J1 = {2130969270, 2130969272, 2130969273};
    public static final int[] ATTRS_I1 = {2130968795, 2130968816, 2130968817, 2130968818, 2130969736, 2130969810, 2130969811};
    public static final int[] ATTRS_h0 = {16843065, 2130968632, 2130969231, 2130969269, 2130969274, 2130969505, 2130969778, 2130969781, 2130969818, 2130970045, 2130970048, 2130970055, 2130970110};
    public static final int[] ATTRS_T0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968796, 2130968797, 2130968801, 2130968802, 2130968805, 2130968806, 2130968807, 2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968820, 2130968821, 2130968822, 2130968824, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130969116, 2130969232, 2130969249, 2130969253, 2130969708, 2130969739, 2130969747, 2130969785, 2130969962, 2130969977};
    public static final int[] ATTRS_S0 = {16843016, 2130968789, 2130968790, 2130968791};
    public static final int[] ATTRS_Q0 = {2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784};
    public static final int[] ATTRS_O0 = {16843071, 16843072, 2130968766, 2130968767, 2130968768, 2130968770, 2130968771, 2130968772, 2130968953, 2130968954, 2130968956, 2130968957, 2130968959};
    public static final int[] ATTRS_N0 = {2130969684, 2130969776};
    public static final int[] ATTRS_M0 = {2130968626};
    public static final int[] ATTRS_n0 = {16843039, 16843040, 16843840, 2130968667, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968710, 2130968711, 2130968712, 2130968713, 2130969218, 2130969435, 2130969436, 2130969437, 2130969624, 2130969626, 2130969627, 2130969631, 2130969739, 2130969747, 2130969777};
    public static final int[] ATTRS_j0 = {16843072, 2130968937, 2130969285, 2130969739, 2130969747};
    public static final int[] ATTRS_i0 = {2130968621, 2130968667, 2130969099, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969235, 2130969499, 2130969566, 2130969624, 2130969626, 2130969627, 2130969699};
    public static final int[] ATTRS_F = {2130968646, 2130968659, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130969244, 2130969245, 2130969319, 2130969489, 2130969493, 2130969610, 2130969613, 2130970092, 2130970093};
    /**
     * A long array that starts with two lower-band values, 16842839 and 16842926, followed by a
     * long upper-band run beginning at 2130968579, the smallest upper-band value in any array
     * here.
     */
    public static final int[] ATTRS_E = {16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968617, 2130968622, 2130968623, 2130968624, 2130968625, 2130968648, 2130968718, 2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968752, 2130968753, 2130968792, 2130968804, 2130968861, 2130968862, 2130968863, 2130968865, 2130968866, 2130968867, 2130968868, 2130968893, 2130968895, 2130968917, 2130968962, 2130969053, 2130969054, 2130969055, 2130969059, 2130969064, 2130969087, 2130969088, 2130969096, 2130969097, 2130969098, 2130969242, 2130969261, 2130969412, 2130969413, 2130969414, 2130969415, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969635, 2130969636, 2130969637, 2130969667, 2130969669, 2130969685, 2130969687, 2130969688, 2130969689, 2130969728, 2130969731, 2130969732, 2130969733, 2130969820, 2130969821, 2130969880, 2130969940, 2130969942, 2130969943, 2130969944, 2130969946, 2130969947, 2130969948, 2130969949, 2130969960, 2130969961, 2130970030, 2130970031, 2130970033, 2130970034, 2130970095, 2130970111, 2130970112, 2130970113, 2130970114, 2130970115, 2130970116, 2130970117, 2130970118, 2130970119, 2130970120};
    public static final int[] ATTRS_D = {16842804, 2130968650, 2130968651, 2130968652, 2130968653, 2130968654, 2130969074, 2130969075, 2130969076, 2130969077, 2130969079, 2130969080, 2130969081, 2130969082, 2130969103, 2130969164, 2130969202, 2130969211, 2130969320, 2130969409, 2130969917, 2130969972};
    public static final int[] ATTRS_C = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] ATTRS_B = {16843074, 2130970002, 2130970003, 2130970004};
    public static final int[] ATTRS_A = {16843033, 2130969832, 2130970009, 2130970010};
    /**
     * An empty array, as is ATTRS_d. They are two separate objects, so ATTRS_z == ATTRS_d is false
     * while Arrays.equals reports them equal. A loop over either runs zero times, and reading
     * index 0 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_z = new int[0];
    public static final int[] ATTRS_v = {2130969396, 2130969397, 2130969398};
    public static final int[] ATTRS_u = {2130969845, 2130969846, 2130969850, 2130969851};
    public static final int[] ATTRS_k = {16842964, 16843919, 16844096, 2130969099, 2130969130, 2130969405, 2130969406, 2130969407, 2130969854};
    public static final int[] ATTRS_j = {16843161, 16843849, 16843850, 16843851};
    public static final int[] ATTRS_i = {16842960, 16843161};
    /**
     * Same six values as ATTRS_r7, held in a separate array; see the note there.
     */
    public static final int[] ATTRS_h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_g = {16842994, 2130968747, 2130968750, 2130969416, 2130969417, 2130969562, 2130969788, 2130969809};
    public static final int[] ATTRS_f = {2130969129, 2130969275};
    /**
     * Five of these six values also appear in ATTRS_a on the last line, but 2130968848 does not.
     * This array is therefore not a subset of ATTRS_a.
     */
    public static final int[] ATTRS_e = {2130968658, 2130968665, 2130968848, 2130969226, 2130969868, 2130970026};
    public static final int[] ATTRS_d = new int[0];
    /**
     * Single-entry arrays: this one holds 16843071 and the next holds 16842931, and only index 0
     * is valid in each.
     */
    public static final int[] ATTRS_c = {16843071};
    public static final int[] ATTRS_b = {16842931};
    /**
     * Holds 29 entries, so valid indexes run from 0 to 28. It starts with 2130968658 and
     * 2130968665, the same first two values as ATTRS_e.
     */
    public static final int[] ATTRS_a = {2130968658, 2130968665, 2130968666, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130969027, 2130969056, 2130969057, 2130969099, 2130969226, 2130969234, 2130969242, 2130969243, 2130969248, 2130969268, 2130969291, 2130969428, 2130969567, 2130969668, 2130969676, 2130969677, 2130969864, 2130969868, 2130970012, 2130970026};
}
