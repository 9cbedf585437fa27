// Stand-in for Firebase App Indexing's Action (not served on Maven Central): a titled URL.
package com.google.firebase.appindexing;

public final class Action {
    private final String type;
    private final String name;
    private final String url;

    public Action(String type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }

    @Override
    public String toString() {
        return type + "(" + name + ", " + url + ")";
    }
}
