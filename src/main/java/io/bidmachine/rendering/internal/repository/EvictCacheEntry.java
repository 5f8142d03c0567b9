/*
 * Coroutine body that, when run, evicts one key from the repository's cache item and completes
 * with l6.y_2.a; when there is no cache item it does nothing.
 */
package io.bidmachine.rendering.internal.repository;

import io.bidmachine.util.cache.CacheItem;

public final class EvictCacheEntry extends s6.i implements B6.g {
   public final AdRepository repository;
   public final Object key;

   public EvictCacheEntry(AdRepository repository, Object key, q6.d completion) {
      super(2, completion);
      this.repository = repository;
      this.key = key;
   }

   @Override
   public final q6.d create(Object value, q6.d completion) {
      return new EvictCacheEntry(this.repository, this.key, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((EvictCacheEntry) this.create((M6.F_2) scope, (q6.d) completion)).invokeSuspend(l6.y_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object page = r6.a_2.COROUTINE_SUSPENDED;
      io.bidmachine.media3.common.audio.b_2.x(result);
      // The cache is read when the body runs, not at construction, so eviction reaches whichever
      // CacheItem the repository holds at that moment.
      CacheItem cacheItem = (CacheItem) this.repository.cache.getValue();
      if (cacheItem != null) {
         cacheItem.evict(this.key);
      }

      return l6.y_2.a;
   }
}
