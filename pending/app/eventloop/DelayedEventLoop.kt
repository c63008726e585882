/*
 * Runs queued delayed tasks one at a time from a lazily created ring buffer, and counts uses in
 * one Long: unconfined uses from bit 32 upward, other uses below. enqueue and dequeue share the
 * buffer's head and tail indices. incrementUseCount and decrementUseCount share useCount and
 * shutdownRequested, and shutdown runs when a decrement leaves the count at zero or below after a
 * shutdown was requested.
 */
package app.eventloop

import o2.k_2

abstract class DelayedEventLoop : ReactOverlayCloseListener() {
    var useCount: Long = 0 // unconfined uses count from bit 32 up, other uses in the lower bits
    var shutdownRequested = false

    open fun shutdown() {}

    fun decrementUseCount() {
        useCount -= useCountDelta(unconfined = true)
        if (useCount > 0) return
        if (shutdownRequested) shutdown()
    }

    var queue: k_2? = null
    fun enqueue(task: DelayedTask<*>) {
        var queue = this.queue
        if (queue == null) {
            queue = k_2(2)
            this.queue = queue
        }
        // Append at the tail of the ring buffer and double it once it is full
        val elements = queue.c as Array<Any?>
        val tail = queue.b
        elements[tail] = task
        // The size - 1 mask wraps the index only while the array length is a power of two, and
        // doubling keeps it one.
        queue.b = (tail + 1) and (elements.size - 1)
        val head = queue.a
        // Tail meeting head means full. With 4 slots and head 2, slots 2..3 move to 0..1 and slots
        // 0..1 move to 2..3, leaving head 0 and tail 4 in 8 slots.
        if (queue.b == head) {
            val size = elements.size
            val newElements = arrayOfNulls<Any?>(size shl 1)
            elements.copyInto(newElements, startIndex = head)
            val currentElements = queue.c as Array<Any?>
            val currentHead = queue.a
            currentElements.copyInto(newElements, currentElements.size - currentHead, endIndex = currentHead)
            queue.c = newElements
            queue.a = 0
            queue.b = size
        }
    }
    fun useCountDelta(unconfined: Boolean) = when {
        unconfined -> 1L shl 32
        else -> 1L
    }

    fun incrementUseCount(unconfined: Boolean) {
        useCount += useCountDelta(unconfined)
        if (!unconfined) shutdownRequested = true
    }

    fun dequeue(): Boolean {
        val queue = this.queue ?: return false
        val head = queue.a
        var task: DelayedTask<*>? = null
        if (head != queue.b) {
            val elements = queue.c as Array<Any?>
            val element = elements[head]
            elements[head] = null
            // The slot is cleared to drop its reference, and head moves before run, so a task that
            // enqueues sees settled indices.
            queue.a = (head + 1) and (elements.size - 1)
            task = element as DelayedTask<*>
        }
        if (task == null) return false
        task.run()
        return true
    }
    val isUnconfinedActive: Boolean
        get() {
            // Three other uses give a count of 3, which is false; one unconfined use plus three
            // others give 4294967299, which is true.
            return useCount >= useCountDelta(unconfined = true)
        }

}
