/*
 * Equation row that, after the base removal, decrements the counter XI$K0$K0 on the removed solver
 * variable.
 */
package com.galleza.windmoon;

import androidx.constraintlayout.solver.SolverVariable;

public class UsageTrackingRow extends EquationRow {
  public UsageTrackingRow(EquationSystem linearSystem) {
    super(linearSystem);
  }

  @Override
  public void removeVariable(SolverVariable variable) {
    MethodTrace.enter(89628);
    super.removeVariable(variable);
    // One decrement per call with no lower bound here, so repeated removals can take the counter
    // below zero.
    variable.XI$K0$K0--;
    MethodTrace.exit(89628);
  }
}
