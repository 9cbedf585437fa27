/*
 * Builds the comma-separated fields parameter for a request from a class's JSON-mapped fields.
 * collectFields walks Jsoner.getAllFields recursively into a Node tree keyed by JSON key.
 * collapseDuplicates then merges siblings with equal keys, and collectAllLeafs gathers the leaves.
 * collapseLeafs joins sibling leaves under a keyed parent into one dash-joined leaf, and
 * leafsToString prefixes each leaf with its ancestors' keys joined by dots. Results are memoized
 * per Class object in a static map.
 */
package ru.valvonex.mapi;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import ru.valvonex.mapping.Jsoner;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.StringUtils;

/**
 * Хелпер, автоматически генерирующий параметр fields для запроса по типу.
 */
public class FieldsParameterBuilder {
    /**
     * Keyed by Class identity and filled lazily. Only a null class yields a null value, which
     * reads back as a miss.
     */
    private static final Map<Class, String> TYPE_PARAMETERS_CACHE = new IdentityHashMap<>();

    public static <T> String getFieldsParameter(Class<T> cls) {
        String result = TYPE_PARAMETERS_CACHE.get(cls);
        if (result == null) {
            result = createFieldsParameters(cls);
            TYPE_PARAMETERS_CACHE.put(cls, result);
        }
        return result;
    }

    /**
     * Tree node: Key is the JSON key (null for the root), Childs holds nested fields, and Parent
     * is the link leafsToString climbs to build dotted paths.
     */
    protected static class Node {
        public List<Node> Childs;
        public String Key;
        public Node Parent;

        public boolean isEmpty() {
            return (Key == null || TextUtils.isEmpty(Key)) && (Childs == null || Childs.isEmpty());
        }
    }

    /**
     * Uncached build; the root node has a null key and no parent.
     */
    public static String createFieldsParameters(Class cls) {
        return createFieldsParameters(collectFields(cls, null, null, false));
    }

    protected static String createFieldsParameters(Node root) {
        List<Node> leafs = new LinkedList<>();

        // Merging must precede leaf collection, or a key reached through several class
        // alternatives would produce the same path more than once.
        collapseDuplicates(root);
        collectAllLeafs(root, leafs);

        // Only a null root, from a null class, leaves this empty. A class with no fields yields
        // its root as the single leaf, and because that key is null the result is an empty string.
        if (leafs.isEmpty())
            return null;

        collapseLeafs(leafs);
        String result = leafsToString(leafs);
        return result;
    }

    /**
     * Each leaf's key is prefixed by its ancestors' keys up to the root's null key. For example,
     * leaf id under film under the root gives film.id. Leaves with empty keys are skipped, and the
     * last comma is trimmed.
     */
    protected static String leafsToString(List<Node> leafs) {
        StringBuilder builder = new StringBuilder();
        for (Node n : leafs) {
            String value = n.Key;
            if (TextUtils.isEmpty(value))
                continue;
            Node current = n.Parent;
            while (current != null && current.Key != null) {
                value = current.Key + "." + value;
                current = current.Parent;
            }
            builder.append(value).append(",");
        }

        trimLast(builder);

        return builder.toString();
    }

    /**
     * Builds the node for cls under key and attaches it to parent. When isOnlyContainsValues is
     * set, the node itself is not attached, and its fields are hung straight on parent, so the
     * container adds no path segment. An array class is replaced by its component type, so element
     * fields are collected.
     */
    @NonNull
    protected static <T> Node collectFields(Class<T> cls, Node parent, String key, boolean isOnlyContainsValues) {
        if (cls == null) return null;
        if (cls.isArray()) {
            try {
                cls = (Class<T>) cls.getComponentType();
            } catch (ClassCastException ignore) {
            }
        }
        Collection<Jsoner.JsonableFieldInfo> fields = Jsoner.getAllFields(cls);
        Node node = new Node();
        node.Childs = new ArrayList<>();
        node.Key = key;
        node.Parent = parent;
        for (Jsoner.JsonableFieldInfo field : fields) {
            final String json_key = field.getJsonKey();
            // An empty JSON key on a non-server field marks an embedded holder. It is walked only
            // if containsValues, and its fields are flattened into the current node, or into the
            // enclosing one when already flattening.
            if ("".equals(json_key) && !field.isServerField()) {
                if (field.containsValues()) {
                    collectFields(field.Field.getType(), isOnlyContainsValues ? parent : node, json_key, true);
                }
            } else {
                Class[] classAlternatives = field.getFieldClassAlternatives();
                // When alternatives are declared (the first is not Value.EMPTY_CLASS), each is
                // walked under the same key. This produces sibling nodes that collapseDuplicates
                // later merges.
                if (classAlternatives[0] != Value.EMPTY_CLASS.class){
                    for (Class classAlternative : classAlternatives) {
                        collectFields(classAlternative, isOnlyContainsValues ? parent : node, json_key, false);
                    }
                } else {
                    collectFields(field.Field.getType(), isOnlyContainsValues ? parent : node, json_key, false);
                }
            }
        }
        // A flattened node is dropped here because its fields already hang on parent; the root is
        // only returned.
        if (parent != null && !isOnlyContainsValues) {
            parent.Childs.add(node);
        }
        return node;
    }

    /**
     * Depth-first in child order. Any node without children counts as a leaf, including a
     * childless root.
     */
    protected static void collectAllLeafs(Node root, List<Node> leafs) {
        if (root != null) {
            if (root.Childs.isEmpty()) {
                leafs.add(root);
            } else {
                for (Node n : root.Childs) {
                    collectAllLeafs(n, leafs);
                }
            }
        }
    }

    /**
     * Folds later siblings with equal keys into the first one, keeping first-seen order, then
     * recurses. For example, children a[x], b, a[y] become a[x, y], b. Moved grandchildren keep
     * their old Parent, which has the same key, so their dotted paths are unchanged.
     */
    protected static void collapseDuplicates(Node root) {
        if ((root != null) && !root.Childs.isEmpty()) {
            Queue<Node> childs = new LinkedList<>(root.Childs);
            root.Childs = new LinkedList<>();
            while (!childs.isEmpty()) {
                Node n = childs.poll();
                Iterator<Node> iterator = childs.iterator();
                while (iterator.hasNext()) {
                    Node next = iterator.next();
                    if (StringUtils.equals(n.Key, next.Key)) {
                        n.Childs.addAll(next.Childs);
                        iterator.remove();
                    }
                }
                root.Childs.add(n);
            }
            for (Node n : root.Childs) {
                collapseDuplicates(n);
            }
        }
    }

    /**
     * First pass marks a parent TRUE once a second leaf with that same parent appears, but only
     * for a parent with a non-null key, so root-level leaves are never grouped. Second pass swaps
     * those leaves for one dash-joined leaf appended at the end, so film.id and film.title become
     * film.id-title.
     */
    protected static void collapseLeafs(Collection<Node> leafs) {
        Map<Node, Boolean> parents = new LinkedHashMap<>();
        for (Node n : leafs) {
            Boolean value = parents.get(n.Parent);
            if (value == null) {
                parents.put(n.Parent, false);
            } else {
                if (!value && n.Parent != null && n.Parent.Key != null) {
                    parents.put(n.Parent, true);
                }
            }
        }

        for (Map.Entry<Node, Boolean> entry : parents.entrySet()) {
            if (entry.getValue() == Boolean.TRUE) {
                Node node = entry.getKey();
                StringBuilder builder = new StringBuilder();
                for (Node child : node.Childs) {
                    if (leafs.remove(child)) {
                        builder.append(child.Key).append("-");
                    }
                }
                trimLast(builder);
                Node newChild = new Node();
                newChild.Childs = new ArrayList<>();
                newChild.Key = builder.toString();
                newChild.Parent = node;
                leafs.add(newChild);
            }
        }
    }

    /**
     * Drops the single trailing separator; does nothing on an empty builder.
     */
    private static void trimLast(StringBuilder builder) {
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
    }
}
