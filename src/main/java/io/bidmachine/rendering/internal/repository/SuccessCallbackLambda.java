/*
 * Coroutine body that, when run, hands its captured value to the captured Renderer's onSuccess and
 * completes with l6.y_2.a.
 */
package io.bidmachine.rendering.internal.repository;

import io.bidmachine.rendering.Renderer;

public final class SuccessCallbackLambda extends s6.i implements B6.g {
   public final Renderer renderer;
   public final Object value;

   public SuccessCallbackLambda(Renderer renderer, Object value, q6.d completion) {
      super(2, completion);
      this.renderer = renderer;
      this.value = value;
   }

   @Override
   public final q6.d create(Object value, q6.d completion) {
      // The parameter named value shadows the field; the new instance receives this.value, not the
      // argument.
      return new SuccessCallbackLambda(this.renderer, this.value, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((SuccessCallbackLambda) this.create((M6.F_2) scope, (q6.d) completion)).invokeSuspend(l6.y_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object page = r6.a_2.COROUTINE_SUSPENDED;
      io.bidmachine.media3.common.audio.b_2.x(result);
      // The value is forwarded unchanged, including null if the body was built with null.
      this.renderer.onSuccess(this.value);
      return l6.y_2.a;
   }
}
