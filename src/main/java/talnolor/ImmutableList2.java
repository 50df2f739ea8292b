/*
 * A read-only, random-access List base: subclasses supply size and get, and every query,
 * comparison and iteration here is built from those two calls. Mutators throw
 * UnsupportedOperationException, listIterator hands out one shared iterator for empty lists, and
 * subList returns this, the shared empty list or a SubListView over the range.
 */
package talnolor;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import javax.annotation.CheckForNull;

public abstract class ImmutableList2 extends BaseImmutableCollection implements List, RandomAccess {
   /**
    * One iterator over the empty list at position 0, handed out by listIterator whenever the list
    * is empty.
    */
   public static final ImmutableListIterator emptyIterator = new ImmutableListIterator(ArrayImmutableList.EMPTY, 0);

   @Override
   @Deprecated
   public final void add(int index, Object element) {
      throw new UnsupportedOperationException();
   }

   @Override
   @Deprecated
   public final boolean addAll(int index, Collection elements) {
      throw new UnsupportedOperationException();
   }

   @Override
   public int copyInto(Object[] target) {
      // Fills target[0] to target[size-1] and returns size; target must hold at least size slots
      // or an index exception is thrown.
      int size = this.size();

      for(int index = 0; index < size; ++index) {
         Object element = this.get(index);
         target[index] = element;
      }

      return size;
   }

   @Override
   public final boolean contains(@CheckForNull Object object) {
      boolean found;
      // Rests on indexOf, so contains(null) is always false.
      if(this.indexOf(object) >= 0) {
         found = true;
      } else {
         found = false;
      }

      return found;
   }

   @Override
   public final boolean equals(@CheckForNull Object object) {
      boolean equal = true;
      // A list equals itself without a scan; anything that is not a List is unequal.
      if(object != this) {
         if(!(object instanceof List)) {
            equal = false;
         } else {
            Object other = (List)object;
            int size = this.size();
            if(size != ((List)other).size()) {
               equal = false;
            } else if(other instanceof RandomAccess) {
               int index = 0;

               while(true) {
                  if(index < size) {
                     Object element = this.get(index);
                     Object otherElement = ((List)other).get(index);
                     if(element == otherElement || element != null && element.equals(otherElement)) {
                        ++index;
                        continue;
                     }

                     equal = false;
                     break;
                  }
                  break;
               }
            } else {
               // Other lists are walked with their iterators, avoiding indexed reads on them;
               // either side running out first makes the lists unequal.
               ImmutableListIterator elements = this.listIterator(0);
               Iterator otherElements = ((List)other).iterator();

               while(true) {
                  if(!elements.hasMore()) {
                     if(otherElements.hasNext()) {
                        equal = false;
                     }
                     break;
                  }

                  if(!otherElements.hasNext()) {
                     equal = false;
                     break;
                  }

                  Object element = elements.nextElement();
                  other = otherElements.next();
                  if(element != other && (element == null || !element.equals(other))) {
                     equal = false;
                     break;
                  }
               }
            }
         }
      }

      return equal;
   }

   @Override
   public final int hashCode() {
      // Same formula as the List contract: for elements hashing to 2 and 3, 1*31+2 = 33, then
      // 33*31+3 = 1026.
      int size = this.size();
      int hash = 1;

      for(int index = 0; index < size; ++index) {
         hash = hash * 31 + this.get(index).hashCode();
      }

      return hash;
   }

   @Override
   public final int indexOf(@CheckForNull Object object) {
      int result = -1;
      // Null is never matched, so both this and lastIndexOf return -1 for it.
      if(object == null) {
         result = -1;
      } else {
         int size = this.size();

         for(int index = 0; index < size; ++index) {
            if(object.equals(this.get(index))) {
               result = index;
               break;
            }
         }
      }

      return result;
   }

   @Override
   public final Iterator iterator() {
      return this.listIterator(0);
   }

   @Override
   public final int lastIndexOf(@CheckForNull Object object) {
      int result = -1;
      if(object == null) {
         result = -1;
      } else {
         // Scans from the end, so for [a, b, a] it finds a at 2 where indexOf finds 0.
         for(int index = this.size() - 1; index >= 0; --index) {
            if(object.equals(this.get(index))) {
               result = index;
               break;
            }
         }
      }

      return result;
   }

   @Override
   public final ListIterator listIterator() {
      return this.listIterator(0);
   }

   @Override
   public final ImmutableListIterator listIterator(int index) {
      // The bound check runs before the empty-list shortcut, so it applies to empty lists too.
      IndexChecks.checkPositionIndex(index, this.size());
      ImmutableListIterator iterator;
      if(this.isEmpty()) {
         iterator = emptyIterator;
      } else {
         iterator = new ImmutableListIterator(this, index);
      }

      return iterator;
   }

   @Override
   @Deprecated
   public final Object remove(int index) {
      throw new UnsupportedOperationException();
   }

   @Override
   @Deprecated
   public final Object set(int index, Object element) {
      throw new UnsupportedOperationException();
   }

   @Override
   public ImmutableList2 subList(int fromIndex, int toIndex) {
      // For size 5: subList(0, 5) returns this, subList(2, 2) the shared empty list, and
      // subList(1, 3) a view starting at 1 with length 2.
      IndexChecks.checkFromToIndex(fromIndex, toIndex, this.size());
      int length = toIndex - fromIndex;
      Object result;
      if(length == this.size()) {
         result = this;
      } else if(length == 0) {
         result = ArrayImmutableList.EMPTY;
      } else {
         result = new SubListView(this, fromIndex, length);
      }

      return (ImmutableList2)result;
   }
}
