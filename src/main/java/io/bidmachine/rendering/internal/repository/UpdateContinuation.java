/*
 * Continuation for AdRepository.update: it stores the resumed result and sets the sign bit of
 * label before it calls update again with three null arguments.
 */
package io.bidmachine.rendering.internal.repository;

public final class UpdateContinuation extends s6.c_2 {
   public Object result;
   public int label;
   public final AdRepository repository;

   public UpdateContinuation(AdRepository repository, s6.c_2 completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      result = this.repository.update(null, null, null, this);
      // COROUTINE_SUSPENDED is passed up unchanged; any other result is wrapped in l6.k.
      return result == r6.a_2.COROUTINE_SUSPENDED ? result : new l6.k(result);
   }
}
