package com.sonyericsson.cs.ma3.serviceclient.core.execution;

/**
 * An {@link ExecutionStep} that does nothing and always returns <code>0</code>.
 */
class IdleStep extends ExecutionStep
{
  IdleStep(final ServiceHost host)
  {
    super(host);
  }

  @Override
  int execute(final boolean isRetry)
  {
    return 0;
  }
}
