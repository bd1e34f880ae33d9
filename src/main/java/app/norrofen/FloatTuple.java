package app.norrofen;

public final class FloatTuple {
    public final float value0;
    public final float value1;
    public final float value2;
    public final float value3;
    public final float value4;
    public final float value5;
    public final float value6;
    public final float value7;
    public final float value8;
    public final float value9;

    /**
     * values must hold at least 11 entries, or ArrayIndexOutOfBoundsException is thrown; tag is
     * ignored.
     */
    public FloatTuple(String tag, float... values) {
        this.value0 = values[0];
        this.value1 = values[1];
        this.value2 = values[2];
        this.value3 = values[3];
        this.value4 = values[4];
        this.value5 = values[5];
        this.value6 = values[6];
        this.value7 = values[7];
        this.value8 = values[8];
        this.value9 = values[9];
        // an eleventh value is required but not stored
        float extra = values[10];
    }

}
