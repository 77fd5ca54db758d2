/*
 * Lets ScheduledSendWorker.doWork suspend and resume: invokeSuspend records the delivered value in
 * result, flags label and calls doWork again with this frame as its only argument.
 */
package app.chat;

import app.zenveren.ZenverenApp;
import app.zenveren.messaging.ScheduledSendWorker;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for ScheduledSendWorker.doWork that keeps the ZenverenApp across suspensions.
 */
public final class ScheduledSendContinuation extends ContinuationImpl {
   public ZenverenApp L$0;
   public Object result;
   public int label;
   public final ScheduledSendWorker this$0;

   public ScheduledSendContinuation(ScheduledSendWorker worker, ContinuationImpl completion) {
      super(completion);
      this.this$0 = worker;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Only the top bit changes; the resume point in the low bits stays.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.doWork(this);
   }
}
