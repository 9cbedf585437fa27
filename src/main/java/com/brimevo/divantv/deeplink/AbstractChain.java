/*
 * Base for deep-link handlers linked as a chain of responsibility: handle runs the first handler
 * whose match accepts the request and stops there, otherwise forwards it to next, and returns
 * false once the chain runs out.
 */
package com.brimevo.divantv.deeplink;

public abstract class AbstractChain implements Chain {
    protected Chain next;

    @Override
    public Chain setNext(Chain handler) {
        this.next = handler;
        // Returning the handler passed in, not this, lets successive setNext calls append one link
        // after another, as DeepLinkHandler does.
        return handler;
    }

    @Override
    public Boolean handle(Request request) {
        if (match(request)) {
            execute(request);
            return true;
        } else if (next != null) {
            return next.handle(request);
        }
        return false;
    }

    abstract boolean match(Request request);
    abstract void execute(Request request);
}
