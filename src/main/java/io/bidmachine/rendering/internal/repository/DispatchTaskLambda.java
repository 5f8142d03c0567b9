/*
 * Coroutine body that, when run, passes its captured AdError2 to the captured Renderer's onError,
 * then completes with l6.y_2.a.
 */
package io.bidmachine.rendering.internal.repository;

import io.bidmachine.rendering.Renderer;
import io.bidmachine.util.AdError2;

public final class DispatchTaskLambda extends s6.i implements B6.g {
   public final AdError2 payload;
   public final Renderer renderer;

   public DispatchTaskLambda(Renderer renderer, AdError2 payload, q6.d completion) {
      super(2, completion);
      this.renderer = renderer;
      this.payload = payload;
   }

   @Override
   public final q6.d create(Object value, q6.d completion) {
      // Copies both captured values into a new instance tied to the new completion; the value
      // argument is not used.
      return new DispatchTaskLambda(this.renderer, this.payload, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((DispatchTaskLambda) this.create((M6.F_2) scope, (q6.d) completion)).invokeSuspend(l6.y_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object page = r6.a_2.COROUTINE_SUSPENDED;
      io.bidmachine.media3.common.audio.b_2.x(result);
      // The Renderer reference is held directly, so no cast is involved here.
      this.renderer.onError(this.payload);
      return l6.y_2.a;
   }
}
