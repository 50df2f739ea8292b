/*
 * Stores a row's coefficients as a singly linked list threaded through three parallel arrays
 * (values, variableIds, next), with head naming the first slot and next[i] == -1 ending the chain.
 * add and put link a new variable after the last node whose id is smaller, so the chain stays in
 * ascending id order, and each insert or removal keeps the variable's usageInRowCount and row
 * membership in step. Free slots come from tail, the full flag, or a scan for a variableIds entry
 * of -1 left by removeVariable; when none is found the arrays double. Lookups by position or by
 * variable walk the chain and cost time linear in its length.
 */
package talnolor;

import java.util.Arrays;

/**
 * Coefficients of a row, kept as a sorted linked list inside parallel arrays.
 */
public final class ArrayLinkedVariables implements Row.Variables {
    /**
     * Number of linked nodes; every walk also stops after this many steps.
     */
    public int currentSize = 0;
    /**
     * Resolves a stored variable id back to its Variable through indexedVariables.
     */
    public final VariableCache cache;
    /**
     * Length of the three arrays; starts at 8 and doubles on growth.
     */
    public int capacity = 8;
    public float[] values = new float[8];
    public int[] variableIds = new int[8];
    public int[] next = new int[8];
    /**
     * -1 when the list is empty.
     */
    public int head = -1;
    /**
     * While not full, the next new node goes to tail + 1; once full, tail names a slot freed by a
     * removal.
     */
    public int tail = -1;
    /**
     * Set when tail reaches the end of the arrays; from then on, new nodes reuse freed slots.
     */
    public boolean full = false;
    public final Row row;

    public ArrayLinkedVariables(Row row, VariableCache cache) {
        this.cache = cache;
        this.row = row;
    }

    @Override
    public final void clear() {
        // Detaches each listed variable from this row before dropping the chain; the arrays keep
        // their old contents and only the indices and size are reset.
        int i = this.head;
        int k = 0;
        while (i != -1 && k < this.currentSize) {
            Variable variable = ((Variable[]) this.cache.indexedVariables)[this.variableIds[i]];
            if (variable != null) {
                variable.removeFromRow(this.row);
            }
            i = this.next[i];
            k++;
        }
        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.currentSize = 0;
    }

    @Override
    public final float getValueAt(int index) {
        // index counts positions along the chain in id order, not array slots; an index past the
        // end reads as 0.
        int i = this.head;
        int k = 0;
        while (i != -1 && k < this.currentSize) {
            if (k == index) {
                return this.values[i];
            }
            i = this.next[i];
            k++;
        }
        return 0.0f;
    }

    @Override
    public final Variable getVariable(int index) {
        // Returns null for an index past the end.
        int i = this.head;
        int k = 0;
        while (i != -1 && k < this.currentSize) {
            if (k == index) {
                return ((Variable[]) this.cache.indexedVariables)[this.variableIds[i]];
            }
            i = this.next[i];
            k++;
        }
        return null;
    }

    @Override
    public final float getVariableValue(Variable variable) {
        // A variable not in the list reads as 0.
        int i = this.head;
        int k = 0;
        while (i != -1 && k < this.currentSize) {
            if (this.variableIds[i] == variable.id) {
                return this.values[i];
            }
            i = this.next[i];
            k++;
        }
        return 0.0f;
    }

    @Override
    public final int getCurrentSize() {
        return this.currentSize;
    }

    @Override
    public final String toString() {
        // Builds " -> value : variable" per node in chain order; an empty list gives an empty
        // string.
        int i = this.head;
        int k = 0;
        String str = "";
        while (i != -1 && k < this.currentSize) {
            StringBuilder newStringBuilder = StringBuilderFactory.newStringBuilder(StringBuilderFactory.newStringBuilder(HashCombiner.concat(str, " -> ")).append(this.values[i]).append(" : ").toString());
            newStringBuilder.append(((Variable[]) this.cache.indexedVariables)[this.variableIds[i]]);
            str = newStringBuilder.toString();
            i = this.next[i];
            k++;
        }
        return str;
    }

    @Override
    public final boolean containsVariable(Variable variable) {
        int i = this.head;
        if (i == -1) {
            return false;
        }
        int k = 0;
        while (i != -1 && k < this.currentSize) {
            if (this.variableIds[i] == variable.id) {
                return true;
            }
            i = this.next[i];
            k++;
        }
        return false;
    }

    @Override
    public final void divideAll(float value) {
        int i = this.head;
        int k = 0;
        while (i != -1 && k < this.currentSize) {
            this.values[i] = this.values[i] / value;
            i = this.next[i];
            k++;
        }
    }

    @Override
    public final void add(Variable variable, float value, boolean removeFromDefinition) {
        // Values within ±0.001 count as zero and are ignored, so adding 0.0005 changes nothing.
        if (value > -0.001f && value < 0.001f) {
            return;
        }
        // An empty list starts the chain at slot 0.
        if (this.head == -1) {
            this.head = 0;
            this.values[0] = value;
            this.variableIds[0] = variable.id;
            this.next[0] = -1;
            variable.usageInRowCount++;
            variable.addToRow(this.row);
            this.currentSize++;
            if (!this.full) {
                this.tail++;
                if (this.tail >= this.variableIds.length) {
                    this.full = true;
                    this.tail = this.variableIds.length - 1;
                }
            }
            return;
        }
        // On a matching id the value is summed in place; otherwise previous ends on the last node
        // with a smaller id, which is where a new node must go to keep ids ascending.
        int k = this.head;
        int i = 0;
        int previous = -1;
        while (k != -1 && i < this.currentSize) {
            if (this.variableIds[k] == variable.id) {
                float[] vals = this.values;
                vals[k] = vals[k] + value;
                // A sum within ±0.001 snaps to 0 and unlinks the node, e.g. 0.5 + -0.4995 = 0.0005
                // becomes 0 and the variable leaves the row.
                if (vals[k] > -0.001f && vals[k] < 0.001f) {
                    vals[k] = 0.0f;
                }
                if (vals[k] == 0.0f) {
                    if (k == this.head) {
                        this.head = this.next[k];
                    } else {
                        this.next[previous] = this.next[k];
                    }
                    if (removeFromDefinition) {
                        variable.removeFromRow(this.row);
                    }
                    // Once full, the freed slot becomes the next insertion point.
                    if (this.full) {
                        this.tail = k;
                    }
                    variable.usageInRowCount--;
                    this.currentSize--;
                }
                return;
            }
            if (this.variableIds[k] < variable.id) {
                previous = k;
            }
            k = this.next[k];
            i++;
        }
        // Slot choice: tail + 1 while not full; when full, tail only if it holds -1, otherwise
        // fall through to the scan.
        int availableIndex = this.tail + 1;
        if (this.full) {
            availableIndex = this.tail;
            if (this.variableIds[availableIndex] != -1) {
                availableIndex = this.variableIds.length;
            }
        }
        // With fewer nodes than slots, take the first slot marked -1.
        if (availableIndex >= this.variableIds.length && this.currentSize < this.variableIds.length) {
            int i2 = 0;
            while (true) {
                if (i2 >= this.variableIds.length) {
                    break;
                } else if (this.variableIds[i2] == -1) {
                    availableIndex = i2;
                    break;
                } else {
                    i2++;
                }
            }
        }
        // No free slot: double capacity (8 becomes 16) and append at the old length, with tail set
        // just before it so the increment below lands tail on the new slot.
        if (availableIndex >= this.variableIds.length) {
            availableIndex = this.variableIds.length;
            this.capacity *= 2;
            this.full = false;
            this.tail = availableIndex - 1;
            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.next = Arrays.copyOf(this.next, this.capacity);
        }
        this.variableIds[availableIndex] = variable.id;
        this.values[availableIndex] = value;
        // Link after previous, or make the new node head when no smaller id exists.
        if (previous != -1) {
            this.next[availableIndex] = this.next[previous];
            this.next[previous] = availableIndex;
        } else {
            this.next[availableIndex] = this.head;
            this.head = availableIndex;
        }
        variable.usageInRowCount++;
        variable.addToRow(this.row);
        this.currentSize++;
        if (!this.full) {
            this.tail++;
        }
        // tail reaching the array end switches to reusing freed slots.
        if (this.tail >= this.variableIds.length) {
            this.full = true;
            this.tail = this.variableIds.length - 1;
        }
    }

    @Override
    public final void invert() {
        int i = this.head;
        int k = 0;
        while (i != -1 && k < this.currentSize) {
            this.values[i] = this.values[i] * -1.0f;
            i = this.next[i];
            k++;
        }
    }

    @Override
    public final void put(Variable variable, float value) {
        // Only an exact 0 removes the variable; unlike add there is no ±0.001 tolerance, so tiny
        // nonzero values are stored.
        if (value == 0.0f) {
            removeVariable(variable, true);
            return;
        }
        if (this.head == -1) {
            this.head = 0;
            this.values[0] = value;
            this.variableIds[0] = variable.id;
            this.next[0] = -1;
            variable.usageInRowCount++;
            variable.addToRow(this.row);
            this.currentSize++;
            if (!this.full) {
                this.tail++;
                if (this.tail >= this.variableIds.length) {
                    this.full = true;
                    this.tail = this.variableIds.length - 1;
                }
            }
            return;
        }
        int k = this.head;
        int i = 0;
        int previous = -1;
        while (k != -1 && i < this.currentSize) {
            // An existing entry is overwritten, not summed, and its usage count and row membership
            // are left as they are.
            if (this.variableIds[k] == variable.id) {
                this.values[k] = value;
                return;
            }
            if (this.variableIds[k] < variable.id) {
                previous = k;
            }
            k = this.next[k];
            i++;
        }
        int availableIndex = this.tail + 1;
        if (this.full) {
            availableIndex = this.tail;
            if (this.variableIds[availableIndex] != -1) {
                availableIndex = this.variableIds.length;
            }
        }
        if (availableIndex >= this.variableIds.length && this.currentSize < this.variableIds.length) {
            int i2 = 0;
            while (true) {
                if (i2 >= this.variableIds.length) {
                    break;
                } else if (this.variableIds[i2] == -1) {
                    availableIndex = i2;
                    break;
                } else {
                    i2++;
                }
            }
        }
        if (availableIndex >= this.variableIds.length) {
            availableIndex = this.variableIds.length;
            this.capacity *= 2;
            this.full = false;
            this.tail = availableIndex - 1;
            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.next = Arrays.copyOf(this.next, this.capacity);
        }
        this.variableIds[availableIndex] = variable.id;
        this.values[availableIndex] = value;
        if (previous != -1) {
            this.next[availableIndex] = this.next[previous];
            this.next[previous] = availableIndex;
        } else {
            this.next[availableIndex] = this.head;
            this.head = availableIndex;
        }
        variable.usageInRowCount++;
        variable.addToRow(this.row);
        this.currentSize++;
        if (!this.full) {
            this.tail++;
        }
        // Also marks full once the node count reaches the array length.
        if (this.currentSize >= this.variableIds.length) {
            this.full = true;
        }
        if (this.tail >= this.variableIds.length) {
            this.full = true;
            this.tail = this.variableIds.length - 1;
        }
    }

    @Override
    public final float removeVariable(Variable variable, boolean removeFromDefinition) {
        // Returns the removed coefficient, or 0 when the variable is absent. The freed slot is
        // marked -1 so later inserts can find it, and becomes tail when full.
        int i = this.head;
        if (i == -1) {
            return 0.0f;
        }
        int previous = -1;
        int k = 0;
        while (i != -1 && k < this.currentSize) {
            if (this.variableIds[i] != variable.id) {
                int tmp = this.next[i];
                k++;
                previous = i;
                i = tmp;
            } else {
                if (i == this.head) {
                    this.head = this.next[i];
                } else {
                    this.next[previous] = this.next[i];
                }
                if (removeFromDefinition) {
                    variable.removeFromRow(this.row);
                }
                variable.usageInRowCount--;
                this.currentSize--;
                this.variableIds[i] = -1;
                if (this.full) {
                    this.tail = i;
                }
                return this.values[i];
            }
        }
        return 0.0f;
    }

    @Override
    public final float updateFromRow(Row sourceRow, boolean removeFromDefinition) {
        // Substitutes sourceRow's definition for its variable: reads this row's coefficient a for
        // sourceRow.variable, removes that entry, then adds a times each coefficient in
        // sourceRow.variables. With a = 2 and a source holding y:3 and z:1, this row gains 6 for y
        // and 2 for z, merged with existing terms by add's ±0.001 rule. If the variable is absent,
        // a is 0 and every add is ignored.
        float amount = getVariableValue(sourceRow.variable);
        removeVariable(sourceRow.variable, removeFromDefinition);
        Row.Variables sourceVariables = sourceRow.variables;
        int sizeInVariables = sourceVariables.getCurrentSize();
        for (int i = 0; i < sizeInVariables; i++) {
            Variable variable = sourceVariables.getVariable(i);
            add(variable, sourceVariables.getVariableValue(variable) * amount, removeFromDefinition);
        }
        return amount;
    }
}
