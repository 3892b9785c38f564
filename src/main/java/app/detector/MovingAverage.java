/*
 * Averages the last five added values in a ring buffer, over fewer while under five have arrived;
 * add recomputes the average, which is 0 before the first add. E.g. adding 10 then 20 gives 15,
 * and the sixth add overwrites the first.
 */
package app.detector;

public class MovingAverage {

    private final float samples[];

    private final int size=5;

    private float average=0;

    private int index=0;

    private boolean filled;

    public MovingAverage() {
        samples = new float[size];

    }

    private void recalculate() {
        int s=0;
        if (!filled) {
            // add() has already moved index past the newest sample, so index is the count.
            s=index;
        } else {
            s=size;
        }

        if (s==1) {
            average = samples[0];
        } else {
            float sum = 0;
            for (int i = 0; i < s; i++) {
                sum += samples[i];
            }
            average = sum / s;
        }

    }

    public float getAverage() {
        return average;
    }

    public void add(float value) {
        samples[index]=value;
        if (index==size-1) {
            index=0;
            filled=true;
        } else {
            index++;
        }
        recalculate();
    }
}
