/*
 * Holds two mutable strings in a Pair with plain getters and setters; both stay null until they
 * are set.
 */
package com.galleza.windmoon;

public class StringPairs {
	public static class Pair{
		private String first;
		private String second;

		public String getFirst() {
			return first;
		}

		public void setFirst(String first) {
			this.first = first;
		}

		public String getSecond() {
			return second;
		}

		public void setSecond(String second) {
			this.second = second;
		}
	}
}
