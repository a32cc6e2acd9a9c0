/*
 * Three-value generic holder with null-tolerant value equality, a matching hash code and a
 * readable string form.
 */
package com.galleza.windmoon;

public class Tuple3<F, S, T> {
    private F first;
    private S second;
    private T third;

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    public T getThird() {
        return third;
    }

    @Override
    public boolean equals(Object o) {
        MethodTrace.enter(64661);
        if (this == o) {
            MethodTrace.exit(64661);
            return true;
        }
        // Comparing runtime classes means a subclass instance is never equal to a plain Tuple3.
        if (o == null || getClass() != o.getClass()) {
            MethodTrace.exit(64661);
            return false;
        }
        
        Tuple3<?, ?, ?> tuple3 = (Tuple3<?, ?, ?>) o;

        // Null-aware comparison: two nulls count as equal, while null against non-null does not.
        if (first != null ? !first.equals(tuple3.first) : tuple3.first != null) {
            MethodTrace.exit(64661);
            return false;
        }
        if (second != null ? !second.equals(tuple3.second) : tuple3.second != null) {
            MethodTrace.exit(64661);
            return false;
        }
        boolean ret = third != null ? third.equals(tuple3.third) : tuple3.third == null;
        MethodTrace.exit(64661);
        return ret;
    }

    @Override
    public int hashCode() {
        MethodTrace.enter(64664);
        // Nulls count as 0, and the values are combined with the multiplier 31. For example, with
        // hashes 1, 2 and 3: 31*1+2 = 33, then 31*33+3 = 1026. Equal tuples therefore hash alike.
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        result = 31 * result + (third != null ? third.hashCode() : 0);
        MethodTrace.exit(64664);
        return result;
    }

    @Override
    public String toString() {
        MethodTrace.enter(64665);
    	
    	// Null values print as "null", for example Tuple3{first=a, second=null, third=3}.
    	StringBuilder sb = new StringBuilder();
    	sb.append("Tuple3").append("{");
    	      sb.append("first=").append(first);
    	      sb.append(", second=").append(second);
    	      sb.append(", third=").append(third);
        sb.append("}");
        
    	String ret = sb.toString();
    	MethodTrace.exit(64665);
        return ret;
    }
}
