/*
 * Coroutine body that, when run, passes its captured String to onSuccess of the Renderer kept in
 * holder.c and completes with l6.y_2.a.
 */
package io.bidmachine.rendering.internal.repository;

import io.bidmachine.rendering.Renderer;

public final class NotifySuccessLambda extends s6.i implements B6.g {
   public final String text;
   public final R0.a_2 holder;

   public NotifySuccessLambda(R0.a_2 holder, String text, q6.d completion) {
      super(2, completion);
      this.holder = holder;
      this.text = text;
   }

   @Override
   public final q6.d create(Object value, q6.d completion) {
      // Rebuilds the body with the same holder and text for a new completion; the value argument
      // is ignored.
      return new NotifySuccessLambda(this.holder, this.text, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((NotifySuccessLambda) this.create((M6.F_2) scope, (q6.d) completion)).invokeSuspend(l6.y_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object page = r6.a_2.COROUTINE_SUSPENDED;
      io.bidmachine.media3.common.audio.b_2.x(result);
      ((Renderer) this.holder.c).onSuccess(this.text);
      return l6.y_2.a;
   }
}
