/*
 * Holds a list of distinct render commands for one layer, together with per-batch state: sort
 * order, flags, alpha and two nine-element float arrays. Commands are added without duplicates and
 * removed with the later ones shifted down. flush and flushTo hand each held command a
 * RenderContext and then empty the list. Batches sort by ascending order through compareTo.
 */
package talnolor;

import java.util.Arrays;

public final class DrawBatch implements Comparable {
    public int layer;
    /**
     * Sort key read by compareTo and the only value toString prints; -1 until assigned.
     */
    public int order = -1;
    public int lastIndex = -1;
    public int flags = 0;
    public boolean visible = false;
    public float alpha;
    public float[] matrixA = new float[9];
    public float[] matrixB = new float[9];
    /**
     * Backing array; only the first count entries are live, and it grows but never shrinks.
     */
    public RenderCommand[] items = new RenderCommand[16];
    public int count = 0;
    public int pending = 0;
    public boolean dirty;

    public DrawBatch(int i) {
        this.layer = i;
    }

    /**
     * A linear scan by reference returns early if the command is already held, so each command
     * appears at most once. When full, capacity doubles, from 16 to 32 to 64, before the append.
     */
    public final void addItem(RenderCommand renderCommand) {
        int i = 0;
        while (true) {
            int size = this.count;
            if (i < size) {
                if (this.items[i] != renderCommand) {
                    i++;
                } else {
                    return;
                }
            } else {
                RenderCommand[] array = this.items;
                if (size >= array.length) {
                    this.items = Arrays.copyOf(array, array.length * 2);
                }
                this.items[this.count] = renderCommand;
                this.count++;
                return;
            }
        }
    }

    /**
     * Removes only the first reference-equal match and shifts the later entries left so their
     * order is kept. For example, removing b from [a, b, c] leaves [a, c] with count 2. An absent
     * command is a no-op.
     */
    public final void removeItem(RenderCommand renderCommand) {
        int size = this.count;
        for (int i = 0; i < size; i++) {
            if (this.items[i] == renderCommand) {
                int j = i;
                while (true) {
                    j++;
                    if (j >= this.count) {
                        break;
                    }
                    RenderCommand[] array = this.items;
                    array[j - 1] = array[j];
                }
                this.count--;
                return;
            }
        }
    }

    @Override
    public final int compareTo(Object obj) {
        // Subtraction gives the sign: order 3 against 7 yields -4, so the lower order sorts first.
        return this.order - ((DrawBatch) obj).order;
    }

    @Override
    public final String toString() {
        StringBuilder a = StringBuilderFactory.newStringBuilder("");
        a.append(this.order);
        return a.toString();
    }

    /**
     * Puts the batch back to a reusable state: layer 5, order and lastIndex -1, live slots nulled
     * so they no longer reference commands, and matrixB zeroed. matrixA and the array's capacity
     * are kept.
     */
    public final void reset() {
        this.layer = 5;
        this.flags = 0;
        this.order = -1;
        this.lastIndex = -1;
        this.alpha = 0.0f;
        this.visible = false;
        int size = this.count;
        for (int i = 0; i < size; i++) {
            this.items[i] = null;
        }
        this.count = 0;
        this.pending = 0;
        this.dirty = false;
        float[] fArr = this.matrixB;
        Arrays.fill(fArr, 0.0f);
    }

    /**
     * Records alpha, marks the batch visible and sets lastIndex to -1 before the commands run. It
     * then calls updateFromBatch on each held command in insertion order and empties the list by
     * zeroing count.
     */
    public final void flush(RenderContext renderContext, float value) {
        this.alpha = value;
        this.visible = true;
        int size = this.count;
        this.lastIndex = -1;
        for (int i = 0; i < size; i++) {
            this.items[i].updateFromBatch(renderContext, this, false);
        }
        this.count = 0;
    }

    /**
     * Like flush, but passes a single target command to each held command's updateFromCommand and
     * leaves alpha, visible and lastIndex unchanged.
     */
    public final void flushTo(RenderContext renderContext, RenderCommand renderCommand) {
        int size = this.count;
        for (int i = 0; i < size; i++) {
            this.items[i].updateFromCommand(renderContext, renderCommand, false);
        }
        this.count = 0;
    }
}
