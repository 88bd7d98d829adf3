/*
 * Holds one row of Integer values: four descriptive fields tipo, anno, dias and ibc, plus 38 cot_
 * fields. The single constructor sets all 42 by position; afterwards only the cot_ fields can
 * change, through setters, while the first four are read-only. Any field may hold null, since
 * nothing checks the arguments. Being package-private, the class is reachable only from
 * com.zennovel.aportes.
 */
package com.zennovel.aportes;

class RedondeosData {
    /**
     * Boxed Integer fields: reading one into an int throws NullPointerException if it is null, and
     * == between two getters' results compares references rather than numbers.
     */
    private Integer tipo, anno, dias, ibc, cot_0_375, cot_0_5, cot_0_522, cot_0_7, cot_0_75, cot_0_8, cot_0_9, cot_1, cot_1_044,
            cot_1_1, cot_1_125, cot_1_3, cot_1_5, cot_1_6, cot_2_436,cot_3_2, cot_4,
            cot_4_35, cot_4_8, cot_6_96, cot_7, cot_7_375, cot_7_750, cot_8, cot_8_125, cot_8_5, cot_11, cot_11_375, cot_11_750, cot_12, cot_12_125,
            cot_12_5, cot_16, cot_21, cot_22, cot_25_5, cot_26, cot_35;

    /**
     * Parameters follow the field declaration order exactly; because all 42 share the type
     * Integer, swapping two arguments compiles silently and stores values in the wrong fields.
     */
    public RedondeosData(Integer tipo, Integer anno, Integer dias, Integer ibc, Integer cot_0_375, Integer cot_0_5,
                         Integer cot_0_522, Integer cot_0_7, Integer cot_0_75, Integer cot_0_8, Integer cot_0_9, Integer cot_1,
                         Integer cot_1_044, Integer cot_1_1, Integer cot_1_125, Integer cot_1_3, Integer cot_1_5, Integer cot_1_6,
                         Integer cot_2_436, Integer cot_3_2, Integer cot_4, Integer cot_4_35, Integer cot_4_8, Integer cot_6_96,
                         Integer cot_7, Integer cot_7_375, Integer cot_7_750, Integer cot_8, Integer cot_8_125, Integer cot_8_5,
                         Integer cot_11, Integer cot_11_375, Integer cot_11_750, Integer cot_12, Integer cot_12_125,
                         Integer cot_12_5, Integer cot_16, Integer cot_21, Integer cot_22, Integer cot_25_5, Integer cot_26,
                         Integer cot_35) {
        // These first four are assigned only here; no setter exists for them, so they keep their
        // constructor values for the object's life.
        this.tipo = tipo;
        this.anno = anno;
        this.dias = dias;
        this.ibc = ibc;
        // From here on each cot_ argument is stored as passed, null included, with no range or
        // sign check.
        this.cot_0_375 = cot_0_375;
        this.cot_0_5 = cot_0_5;
        this.cot_0_522 = cot_0_522;
        this.cot_0_7 = cot_0_7;
        this.cot_0_75 = cot_0_75;
        this.cot_0_8 = cot_0_8;
        this.cot_0_9 = cot_0_9;
        this.cot_1 = cot_1;
        this.cot_1_044 = cot_1_044;
        this.cot_1_1 = cot_1_1;
        this.cot_1_125 = cot_1_125;
        this.cot_1_3 = cot_1_3;
        this.cot_1_5 = cot_1_5;
        this.cot_1_6 = cot_1_6;
        this.cot_2_436 = cot_2_436;
        this.cot_3_2 = cot_3_2;
        this.cot_4 = cot_4;
        this.cot_4_35 = cot_4_35;
        this.cot_4_8 = cot_4_8;
        this.cot_6_96 = cot_6_96;
        this.cot_7 = cot_7;
        this.cot_7_375 = cot_7_375;
        this.cot_7_750 = cot_7_750;
        this.cot_8 = cot_8;
        this.cot_8_125 = cot_8_125;
        this.cot_8_5 = cot_8_5;
        this.cot_11 = cot_11;
        this.cot_11_375 = cot_11_375;
        this.cot_11_750 = cot_11_750;
        this.cot_12 = cot_12;
        this.cot_12_125 = cot_12_125;
        this.cot_12_5 = cot_12_5;
        this.cot_16 = cot_16;
        this.cot_21 = cot_21;
        this.cot_22 = cot_22;
        this.cot_25_5 = cot_25_5;
        this.cot_26 = cot_26;
        this.cot_35 = cot_35;
    }

    /**
     * Getters return the stored reference; Integer is immutable, so a caller cannot alter the
     * field through it.
     */
    public Integer getTipo() {
        return tipo;
    }

    public Integer getAnno() {
        return anno;
    }

    /**
     * dias, like anno and tipo, is plain data here; nothing in the class relates it to the cot_
     * values or checks its range.
     */
    public Integer getDias() {
        return dias;
    }

    /**
     * Arithmetic on these values unboxes to int and wraps on overflow: 2,000,000,000 plus
     * 200,000,000 gives -2,094,967,296.
     */
    public Integer getIbc() {
        return ibc;
    }

    public Integer getCot_0_375() {
        return cot_0_375;
    }

    /**
     * Setters overwrite without validation; passing null clears the value, which later unboxing
     * turns into a NullPointerException.
     */
    public void setCot_0_375(Integer cot_0_375) {
        this.cot_0_375 = cot_0_375;
    }

    public Integer getCot_0_5() {
        return cot_0_5;
    }

    public void setCot_0_5(Integer cot_0_5) {
        this.cot_0_5 = cot_0_5;
    }


    /**
     * Each cot_ field has its own getter and setter pair following the same pattern, with no logic
     * shared between fields.
     */
    public Integer getCot_0_522() {
        return cot_0_522;
    }

    public void setCot_0_522(Integer cot_0_522) {
        this.cot_0_522 = cot_0_522;
    }

    public Integer getCot_0_7() {
        return cot_0_7;
    }

    public void setCot_0_7(Integer cot_0_7) {
        this.cot_0_7 = cot_0_7;
    }

    public Integer getCot_0_75() {
        return cot_0_75;
    }

    public void setCot_0_75(Integer cot_0_75) {
        this.cot_0_75 = cot_0_75;
    }

    public Integer getCot_0_8() {
        return cot_0_8;
    }

    public void setCot_0_8(Integer cot_0_8) {
        this.cot_0_8 = cot_0_8;
    }

    public Integer getCot_0_9() {
        return cot_0_9;
    }

    public void setCot_0_9(Integer cot_0_9) {
        this.cot_0_9 = cot_0_9;
    }

    /**
     * Similar suffixes name distinct fields: getCot_1 reads cot_1, not cot_1_1 or cot_1_125.
     */
    public Integer getCot_1() {
        return cot_1;
    }

    public void setCot_1(Integer cot_1) {
        this.cot_1 = cot_1;
    }

    public Integer getCot_1_044() {
        return cot_1_044;
    }

    public void setCot_1_044(Integer cot_1_044) {
        this.cot_1_044 = cot_1_044;
    }

    public Integer getCot_1_1() {
        return cot_1_1;
    }

    public void setCot_1_1(Integer cot_1_1) {
        this.cot_1_1 = cot_1_1;
    }

    public Integer getCot_1_125() {
        return cot_1_125;
    }

    public void setCot_1_125(Integer cot_1_125) {
        this.cot_1_125 = cot_1_125;
    }

    public Integer getCot_1_3() {
        return cot_1_3;
    }

    public void setCot_1_3(Integer cot_1_3) {
        this.cot_1_3 = cot_1_3;
    }

    public Integer getCot_1_5() {
        return cot_1_5;
    }

    public void setCot_1_5(Integer cot_1_5) {
        this.cot_1_5 = cot_1_5;
    }

    public Integer getCot_1_6() {
        return cot_1_6;
    }

    public void setCot_1_6(Integer cot_1_6) {
        this.cot_1_6 = cot_1_6;
    }

    /**
     * Values are whole numbers only; any fractional amount must be rounded before it is stored
     * here.
     */
    public Integer getCot_2_436() {
        return cot_2_436;
    }

    public void setCot_2_436(Integer cot_2_436) {
        this.cot_2_436 = cot_2_436;
    }

    public Integer getCot_3_2() {
        return cot_3_2;
    }

    public void setCot_3_2(Integer cot_3_2) {
        this.cot_3_2 = cot_3_2;
    }

    public Integer getCot_4() {
        return cot_4;
    }

    public void setCot_4(Integer cot_4) {
        this.cot_4 = cot_4;
    }

    public Integer getCot_4_35() {
        return cot_4_35;
    }

    public void setCot_4_35(Integer cot_4_35) {
        this.cot_4_35 = cot_4_35;
    }

    public Integer getCot_4_8() {
        return cot_4_8;
    }

    public void setCot_4_8(Integer cot_4_8) {
        this.cot_4_8 = cot_4_8;
    }

    public Integer getCot_6_96() {
        return cot_6_96;
    }

    public void setCot_6_96(Integer cot_6_96) {
        this.cot_6_96 = cot_6_96;
    }

    public Integer getCot_7() {
        return cot_7;
    }

    public void setCot_7(Integer cot_7) {
        this.cot_7 = cot_7;
    }

    public Integer getCot_7_375() {
        return cot_7_375;
    }

    public void setCot_7_375(Integer cot_7_375) {
        this.cot_7_375 = cot_7_375;
    }

    /**
     * The trailing zero is part of the name, as with cot_11_750; there is no getCot_7_75.
     */
    public Integer getCot_7_750() {
        return cot_7_750;
    }

    public void setCot_7_750(Integer cot_7_750) {
        this.cot_7_750 = cot_7_750;
    }

    /**
     * Setting one field never touches another; the object keeps no derived totals, so nothing
     * needs recomputing after a setter call.
     */
    public Integer getCot_8() {
        return cot_8;
    }

    public void setCot_8(Integer cot_8) {
        this.cot_8 = cot_8;
    }

    public Integer getCot_8_125() {
        return cot_8_125;
    }

    public void setCot_8_125(Integer cot_8_125) {
        this.cot_8_125 = cot_8_125;
    }

    public Integer getCot_8_5() {
        return cot_8_5;
    }

    public void setCot_8_5(Integer cot_8_5) {
        this.cot_8_5 = cot_8_5;
    }

    public Integer getCot_11() {
        return cot_11;
    }

    public void setCot_11(Integer cot_11) {
        this.cot_11 = cot_11;
    }

    public Integer getCot_11_375() {
        return cot_11_375;
    }

    public void setCot_11_375(Integer cot_11_375) {
        this.cot_11_375 = cot_11_375;
    }

    public Integer getCot_11_750() {
        return cot_11_750;
    }

    public void setCot_11_750(Integer cot_11_750) {
        this.cot_11_750 = cot_11_750;
    }

    /**
     * equals and hashCode are inherited from Object, so two objects with identical values are
     * distinct as map keys or set members.
     */
    public Integer getCot_12() {
        return cot_12;
    }

    public void setCot_12(Integer cot_12) {
        this.cot_12 = cot_12;
    }

    public Integer getCot_12_125() {
        return cot_12_125;
    }

    public void setCot_12_125(Integer cot_12_125) {
        this.cot_12_125 = cot_12_125;
    }

    public Integer getCot_12_5() {
        return cot_12_5;
    }

    public void setCot_12_5(Integer cot_12_5) {
        this.cot_12_5 = cot_12_5;
    }

    public Integer getCot_16() {
        return cot_16;
    }

    public void setCot_16(Integer cot_16) {
        this.cot_16 = cot_16;
    }

    /**
     * A setter call is a plain field write with no synchronization, so instances shared across
     * threads need outside coordination.
     */
    public Integer getCot_21() {
        return cot_21;
    }

    public void setCot_21(Integer cot_21) {
        this.cot_21 = cot_21;
    }

    public Integer getCot_22() {
        return cot_22;
    }

    public void setCot_22(Integer cot_22) {
        this.cot_22 = cot_22;
    }

    public Integer getCot_25_5() {
        return cot_25_5;
    }

    public void setCot_25_5(Integer cot_25_5) {
        this.cot_25_5 = cot_25_5;
    }

    public Integer getCot_26() {
        return cot_26;
    }

    public void setCot_26(Integer cot_26) {
        this.cot_26 = cot_26;
    }

    /**
     * cot_35 is the last constructor parameter, so it is the 42nd positional argument.
     */
    public Integer getCot_35() {
        return cot_35;
    }

    public void setCot_35(Integer cot_35) {
        this.cot_35 = cot_35;
    }
}
