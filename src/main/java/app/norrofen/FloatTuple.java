package app.norrofen;

public final class FloatTuple {
    public final float sourceX;
    public final float sourceY;
    public final float sourceWidth;
    public final float sourceHeight;
    public final float offsetX;
    public final float offsetY;
    public final float drawnHeight;
    public final float drawnWidth;
    public final float boxWidth;
    public final float boxHeight;

    /**
     * values must hold at least 11 entries, or ArrayIndexOutOfBoundsException is thrown; tag is
     * ignored.
     */
    public FloatTuple(String tag, float... values) {
        this.sourceX = values[0];
        this.sourceY = values[1];
        this.sourceWidth = values[2];
        this.sourceHeight = values[3];
        this.offsetX = values[4];
        this.offsetY = values[5];
        this.drawnHeight = values[6];
        this.drawnWidth = values[7];
        this.boxWidth = values[8];
        this.boxHeight = values[9];
        // an eleventh value is required but not stored
        float extra = values[10];
    }

}
