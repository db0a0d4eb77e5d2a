/*
 * Defines fixed integer view IDs for two keyboards: a numeric pad in the 0x20000000 and 0x21000000
 * ranges, and a full letter-and-digit board in the 0x30000000 range. It also holds two shared
 * static maps from button ID to the character that button enters. initMap fills both maps:
 * numBoardMap gets the ten digits in a new random order on each call, so the digit a numeric
 * button enters changes, while characterMap always gets the same entries. Until initMap has run,
 * lookups in either map return null.
 */
package cn.org.bjca.signet.keyboard;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class KeyBoardConsts {

    /**
     * Keys are the full_id_btn_* IDs. Letters are stored in lowercase only, and nothing here
     * changes them when isUpper is set.
     */
    public static final Map<Integer, Character> characterMap = new HashMap<Integer, Character>();
    /**
     * Keys are kb_id_zeroth_btn through kb_id_ninth_btn, and values are the shuffled digits.
     */
    public static final Map<Integer, Character> numBoardMap = new HashMap<Integer, Character>();

    // 密码键盘
    public static final int kb_id_title = 0x20000000;
    public static final int kb_id_edt_input = 0x20000003;

    /**
     * initMap computes these keys as kb_id_zeroth_btn + j for j from 0 to 9, so the ten IDs must
     * stay consecutive, 0x20001000 to 0x20001009, or some buttons get no digit.
     */
    public static final int kb_id_zeroth_btn = 0x20001000;
    public static final int kb_id_first_btn = 0x20001001;
    public static final int kb_id_second_btn = 0x20001002;
    public static final int kb_id_third_btn = 0x20001003;
    public static final int kb_id_forth_btn = 0x20001004;
    public static final int kb_id_fifth_btn = 0x20001005;
    public static final int kb_id_sixth_btn = 0x20001006;
    public static final int kb_id_seventh_btn = 0x20001007;
    public static final int kb_id_eighth_btn = 0x20001008;
    public static final int kb_id_ninth_btn = 0x20001009;

    public static final int kb_id_btn_pwd = 0x20000004;
    public static final int kb_id_btn_voice = 0x20002004;
    public static final int kb_id_btn_face = 0x20002003;
    public static final int kb_id_btn_back = 0x20002000;
    public static final int kb_id_btn_confirm = 0x20002001;
    public static final int kb_id_btn_del = 0x20002002;
    public static final int kb_id_btn_write = 0x20002006;
    public static final int kb_id_btn_finger = 0x20002005;


    /**
     * Six consecutive IDs, 0x21000000 to 0x21000005.
     */
    public static final int kb_id_edt_first = 0x21000000;
    public static final int kb_id_edt_second = 0x21000001;
    public static final int kb_id_edt_third = 0x21000002;
    public static final int kb_id_edt_forth = 0x21000003;
    public static final int kb_id_edt_fifth = 0x21000004;
    public static final int kb_id_edt_sixth = 0x21000005;

    public static final int kb_id_area_face = 0x20030001;
    public static final int kb_id_area_back = 0x20030007;
    public static final int kb_id_area_voice = 0x20030002;
    public static final int kb_id_area_write = 0x20030004;
    public static final int kb_id_area_number = 0x20030005;
    public static final int kb_id_area_finger = 0x20030003;
    public static final int kb_id_area_del = 0x20030006;

    public static final int full_id_title = 0x30000001;
    public static final int full_id_input = 0x30000002;
    public static final int full_id_btn_shift = 0x30000003;
    public static final int full_id_btn_del = 0x30000004;
    public static final int full_id_btn_confirm = 0x30000005;
    public static final int full_id_btn_forget = 0x30000006;
    public static final int full_id_back = 0x30000000;


    /**
     * Digit keys 1 to 9 sit at 0x30010001 to 0x30010009, and 0 follows at 0x3001000a rather than
     * taking 0x30010000.
     */
    public static final int full_id_btn_1 = 0x30010001;
    public static final int full_id_btn_2 = 0x30010002;
    public static final int full_id_btn_3 = 0x30010003;
    public static final int full_id_btn_4 = 0x30010004;
    public static final int full_id_btn_5 = 0x30010005;
    public static final int full_id_btn_6 = 0x30010006;
    public static final int full_id_btn_7 = 0x30010007;
    public static final int full_id_btn_8 = 0x30010008;
    public static final int full_id_btn_9 = 0x30010009;
    public static final int full_id_btn_0 = 0x3001000a;

    /**
     * Letter IDs continue without gaps across the three rows: q to p are 0x30020000 to 09, a to l
     * are 0x3002000a to 12, and z to m are 0x30020013 to 19, 26 IDs in all.
     */
    public static final int full_id_btn_q = 0x30020000;
    public static final int full_id_btn_w = 0x30020001;
    public static final int full_id_btn_e = 0x30020002;
    public static final int full_id_btn_r = 0x30020003;
    public static final int full_id_btn_t = 0x30020004;
    public static final int full_id_btn_y = 0x30020005;
    public static final int full_id_btn_u = 0x30020006;
    public static final int full_id_btn_i = 0x30020007;
    public static final int full_id_btn_o = 0x30020008;
    public static final int full_id_btn_p = 0x30020009;

    public static final int full_id_btn_a = 0x3002000a;
    public static final int full_id_btn_s = 0x3002000b;
    public static final int full_id_btn_d = 0x3002000c;
    public static final int full_id_btn_f = 0x3002000d;
    public static final int full_id_btn_g = 0x3002000e;
    public static final int full_id_btn_h = 0x3002000f;
    public static final int full_id_btn_j = 0x30020010;
    public static final int full_id_btn_k = 0x30020011;
    public static final int full_id_btn_l = 0x30020012;

    public static final int full_id_btn_z = 0x30020013;
    public static final int full_id_btn_x = 0x30020014;
    public static final int full_id_btn_c = 0x30020015;
    public static final int full_id_btn_v = 0x30020016;
    public static final int full_id_btn_b = 0x30020017;
    public static final int full_id_btn_n = 0x30020018;
    public static final int full_id_btn_m = 0x30020019;

    /**
     * Public, mutable and shared by every user of the class, starting at false; initMap does not
     * reset it.
     */
    public static boolean isUpper = false;

    /**
     * Refills both maps. The digit array is shuffled in place by swapping each position i with a
     * random position anywhere in 0 to 9. For example, i=0 with randomPosition 7 leaves '7' at
     * position 0 and '0' at position 7. Since only swaps happen, the result always holds each
     * digit exactly once.
     */
    public static void initMap() {
        char[] num = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        // A new default-constructed Random is made on each call, so each call produces its own
        // order.
        Random random = new Random();
        for (int i = 0; i < num.length; i++) {
            int randomPosition = random.nextInt(num.length);
            char temp = num[i];
            num[i] = num[randomPosition];
            num[randomPosition] = temp;
        }
        for(int j = 0;j<num.length;j++){
            // put replaces the value for an existing key, so repeated calls reshuffle numBoardMap
            // without growing it and rewrite characterMap with the same entries.
            numBoardMap.put(kb_id_zeroth_btn+j,num[j]);
        }

        characterMap.put(full_id_btn_1, '1');
        characterMap.put(full_id_btn_2, '2');
        characterMap.put(full_id_btn_3, '3');
        characterMap.put(full_id_btn_4, '4');
        characterMap.put(full_id_btn_5, '5');
        characterMap.put(full_id_btn_6, '6');
        characterMap.put(full_id_btn_7, '7');
        characterMap.put(full_id_btn_8, '8');
        characterMap.put(full_id_btn_9, '9');
        characterMap.put(full_id_btn_0, '0');

        characterMap.put(full_id_btn_q, 'q');
        characterMap.put(full_id_btn_w, 'w');
        characterMap.put(full_id_btn_e, 'e');
        characterMap.put(full_id_btn_r, 'r');
        characterMap.put(full_id_btn_t, 't');
        characterMap.put(full_id_btn_y, 'y');
        characterMap.put(full_id_btn_u, 'u');
        characterMap.put(full_id_btn_i, 'i');
        characterMap.put(full_id_btn_o, 'o');
        characterMap.put(full_id_btn_p, 'p');

        characterMap.put(full_id_btn_a, 'a');
        characterMap.put(full_id_btn_s, 's');
        characterMap.put(full_id_btn_d, 'd');
        characterMap.put(full_id_btn_f, 'f');
        characterMap.put(full_id_btn_g, 'g');
        characterMap.put(full_id_btn_h, 'h');
        characterMap.put(full_id_btn_j, 'j');
        characterMap.put(full_id_btn_k, 'k');
        characterMap.put(full_id_btn_l, 'l');

        characterMap.put(full_id_btn_z, 'z');
        characterMap.put(full_id_btn_x, 'x');
        characterMap.put(full_id_btn_c, 'c');
        characterMap.put(full_id_btn_v, 'v');
        characterMap.put(full_id_btn_b, 'b');
        characterMap.put(full_id_btn_n, 'n');
        characterMap.put(full_id_btn_m, 'm');

    }
}
