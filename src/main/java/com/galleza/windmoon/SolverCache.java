/*
 * Holds two SimplePool instances, each capped at 256 entries, for ArrayRow and SolverVariable
 * objects, plus a 32-slot SolverVariable array, all created in the constructor.
 */
package com.galleza.windmoon;

import androidx.constraintlayout.solver.SolverVariable;

public class SolverCache {
    androidx.core.util.Pools.Pool<androidx.constraintlayout.solver.ArrayRow> rowPool;
    androidx.core.util.Pools.Pool<SolverVariable> variablePool;
    SolverVariable[] variables;

    public SolverCache() {
        MethodTrace.enter(89731);
        this.rowPool = new androidx.core.util.Pools.SimplePool<>(256);
        this.variablePool = new androidx.core.util.Pools.SimplePool<>(256);
        this.variables = new SolverVariable[32];
        MethodTrace.exit(89731);
    }
}
