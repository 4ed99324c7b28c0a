// Stand-in for eightbitlab RxBus (com.eightbitlab.rxbus, not served), on RxJava 2: an event bus
// whose subscriptions are kept per subscriber until it unregisters.
package com.eightbitlab.rxbus

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

object Bus {

    @PublishedApi
    internal val bus = PublishSubject.create<Any>().toSerialized()

    private val subscriptions = HashMap<Any, CompositeDisposable>()

    fun send(event: Any) {
        bus.onNext(event)
    }

    inline fun <reified T : Any> observe(): Observable<T> = bus.ofType(T::class.java)

    internal fun register(subscriber: Any, subscription: Disposable) {
        synchronized(subscriptions) {
            subscriptions.getOrPut(subscriber) { CompositeDisposable() }.add(subscription)
        }
    }

    /** Disposes every subscription registered for this subscriber. */
    fun unregister(subscriber: Any) {
        synchronized(subscriptions) { subscriptions.remove(subscriber) }?.dispose()
    }
}

fun Disposable.registerInBus(subscriber: Any) = Bus.register(subscriber, this)
