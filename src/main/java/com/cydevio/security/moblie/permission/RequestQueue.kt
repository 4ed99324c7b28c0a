/*
 * Keeps pending permission requests as a singly linked list chained through each
 * PermissionRequest's next link, with only the head stored here. enqueue and size walk the chain
 * from the head. Callers remove a request by replacing the head with its successor through
 * setHead.
 */
package com.cydevio.security.moblie.permission

class RequestQueue {

    private var head: PermissionRequest? = null

    /**
     * Appends at the tail, so requests are served in arrival order.
     */
    fun enqueue(requestBean: PermissionRequest) {
        if (head != null) {
            var lastNode = head
            while (lastNode?.getNext() != null) {
                lastNode = lastNode.getNext()
            }
            lastNode?.setNext(requestBean)

        } else {
            this.head = requestBean
        }
    }

    fun getHead(): PermissionRequest? {
        return head
    }

    fun size(): Int {
        var size = 0
        if (head == null) {
            return 0
        } else {
            size = 1
            var current: PermissionRequest? = head
            while (current?.getNext() != null) {
                size++
                current = current.getNext()
            }
        }
        return size
    }

    fun setHead(head: PermissionRequest?) {
        this.head = head

    }

}
