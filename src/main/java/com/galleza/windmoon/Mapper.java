package com.galleza.windmoon;

/**
 * A single-method function that maps a T to an R.
 */
public interface Mapper<T, R> {

	/**
	 * Applies this function to the given argument and returns the result.
	 * 将此函数应用于给定参数并返回结果。
	 *
	 * @param t the function argument
	 * @return the function result
	 */
	R apply(T t);
}
