/*
 * Builds a JSON query in which each field maps either to a plain value or to an object of
 * $-prefixed operators, with sort, limit and skip kept beside it. Condition methods return this
 * unchanged on null or empty arguments and otherwise delegate to the inner QueryBuilder, which
 * owns the root JSONObject and edits it in place. and() and or() replace the root with a
 * two-element array under $and or $or, so conditions added afterwards sit beside that array. not()
 * rewrites only the conditions present when it is called. JSON errors are printed and otherwise
 * ignored.
 */
package com.baidu.frontia.base.impl;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrontiaQueryImpl {
    public enum SortOrder {
        ASC, DESC
    }

    /**
     * Holds the condition part only; sort, limit and skip live in the fields below and never enter
     * the query JSON.
     */
    private QueryBuilder queryBuilder = new QueryBuilder();

    /**
     * Both default to 0 and are only stored and read back here.
     */
    private int limit;
    private int skip;
    /**
     * Maps each sort key to 1 for ascending or -1 for descending.
     */
    private JSONObject sort = new JSONObject();

    /**
     * Every constant is mapped to its JSON key in initOperatorNames, and code refers to operators
     * through these constants rather than spelling out the strings.
     */
    private enum QueryOperator {
        GREATERTHAN, LESSTHAN, GREATERTHANEQUAL, LESSTHANEQUAL, NOTEQUAL, IN, NOTIN, ALL, SIZE, REGEX, OPTIONS, AND, OR, NOT, LOCATION, NEARSPHERE, MAXDISTANCE, WITHIN, WITHINBOX, WITHINPOLYGON;
    }

    private class QueryBuilder {
        /**
         * Root of the query; combineWith and setQuery replace it rather than edit it.
         */
        private JSONObject query;
        private HashMap<QueryOperator, String> operatorNames;

        public QueryBuilder() {
            query = new JSONObject();
            initOperatorNames();
        }

        /**
         * Example: a root {"a":1} combined under "$and" with {"b":2} becomes
         * {"$and":[{"a":1},{"b":2}]}, and later conditions are added next to "$and".
         */
        private void combineWith(String operator, JSONObject anotherQuery) {
            JSONObject op = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(query);
            array.put(anotherQuery);
            try {
                op.put(operator, array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            query = op;
        }

        /**
         * 递归改写查询条件（用于not），返回是否遇到了不可直接改写的条件
         */
        private Boolean normalizeQuery(JSONObject query) {
            // True means this level cannot be inverted operator by operator, so its range and
            // membership operators are left as they are and the caller unwraps the field instead.
            boolean notMixedQuery = false;
            String key;

            QueryOperator lastOP = null;
            // Collects the inverted operators for this level; they are written back only after the
            // loop, once it is known that no $ne or $all was seen.
            JSONObject cache = new JSONObject();

            try {
                // The loop reads values from this copy while query itself is rewritten, so the
                // check for $ne on an object still sees the value from before the recursive call.
                JSONObject json = new JSONObject(query.toString());

                for (Iterator<?> iterator = json.keys(); iterator.hasNext();) {
                    key = (String) iterator.next();
                    Object obj = json.get(key);

                    // At the top level the keys are field names, so lastOP is null; inside a
                    // field's object the keys are operators.
                    lastOP = findOperator(key);

                    // The class is matched exactly, so only plain JSONObject values are recursed
                    // into. The recursive call edits the query's own nested object in place.
                    if (obj.getClass().equals(JSONObject.class)) {
                        // Each nested result overwrites the flag, so only the last nested object
                        // visited decides it. Example: {"age":{"$ne":5}} returns true from the
                        // recursion and the field becomes {"age":5}.
                        boolean nested = normalizeQuery(query.getJSONObject(key));
                        notMixedQuery = nested;
                        if (nested) {
                            Object thisOP = ((JSONObject) obj).get(operatorName(QueryOperator.NOTEQUAL));
                            query.put(key, thisOP);
                        }
                    }

                    // Only String values are turned into $ne; numbers and booleans stay plain.
                    // Example: {"name":"x"} becomes {"name":{"$ne":"x"}}. This is skipped once an
                    // earlier key at this level has set the flag.
                    if (lastOP == null && obj.getClass().equals(String.class) && !notMixedQuery) {
                        JSONObject notequal = new JSONObject();
                        notequal.put(operatorName(QueryOperator.NOTEQUAL), obj);
                        query.put(key, notequal);
                        continue;
                    }

                    if (lastOP == null) {
                        continue;
                    }

                    // Example: {"$gt":5,"$in":[1,2]} fills cache with {"$lte":5,"$nin":[1,2]};
                    // operators such as $regex and $size are not inverted.
                    switch (lastOP) {
                        case GREATERTHAN:
                            cache.put(operatorName(QueryOperator.LESSTHANEQUAL), obj);
                            break;
                        case LESSTHAN:
                            cache.put(operatorName(QueryOperator.GREATERTHANEQUAL), obj);
                            break;
                        case GREATERTHANEQUAL:
                            cache.put(operatorName(QueryOperator.LESSTHAN), obj);
                            break;
                        case LESSTHANEQUAL:
                            cache.put(operatorName(QueryOperator.GREATERTHAN), obj);
                            break;
                        case NOTEQUAL:
                            // Reported to the enclosing field, which puts back the plain value.
                            notMixedQuery = true;
                            break;
                        case IN:
                            cache.put(operatorName(QueryOperator.NOTIN), obj);
                            break;
                        case NOTIN:
                            cache.put(operatorName(QueryOperator.IN), obj);
                            break;
                        case ALL:
                            // $all has no inverse here, so the level is marked as not rewritable.
                            notMixedQuery = true;
                            break;
                        default:
                            break;
                    }
                }

                // The six comparison and membership keys are removed and replaced from cache, and
                // other keys remain. Example: {"$gte":3,"$regex":"^a"} becomes
                // {"$lt":3,"$regex":"^a"}.
                if (!notMixedQuery) {
                    query.remove(operatorName(QueryOperator.LESSTHAN));
                    query.remove(operatorName(QueryOperator.GREATERTHAN));
                    query.remove(operatorName(QueryOperator.GREATERTHANEQUAL));
                    query.remove(operatorName(QueryOperator.LESSTHANEQUAL));
                    query.remove(operatorName(QueryOperator.IN));
                    query.remove(operatorName(QueryOperator.NOTIN));
                    for (Iterator<?> iterator = cache.keys(); iterator.hasNext();) {
                        key = (String) iterator.next();
                        query.put(key, cache.get(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Returns true if this level held $ne or $all, or if the last nested object reported
            // true.
            // Any JSONException leaves the query partly rewritten.
            return notMixedQuery;
        }

        /**
         * Called from the constructor, so the map is filled before any lookup.
         */
        private void initOperatorNames() {
            operatorNames = new HashMap<QueryOperator, String>();
            operatorNames.put(QueryOperator.GREATERTHAN, "$gt");
            operatorNames.put(QueryOperator.LESSTHAN, "$lt");
            operatorNames.put(QueryOperator.GREATERTHANEQUAL, "$gte");
            operatorNames.put(QueryOperator.LESSTHANEQUAL, "$lte");
            operatorNames.put(QueryOperator.NOTEQUAL, "$ne");
            operatorNames.put(QueryOperator.IN, "$in");
            operatorNames.put(QueryOperator.ALL, "$all");
            operatorNames.put(QueryOperator.NOTIN, "$nin");
            operatorNames.put(QueryOperator.SIZE, "$size");
            operatorNames.put(QueryOperator.REGEX, "$regex");
            operatorNames.put(QueryOperator.OPTIONS, "$options");
            operatorNames.put(QueryOperator.AND, "$and");
            operatorNames.put(QueryOperator.OR, "$or");
            operatorNames.put(QueryOperator.NOT, "$not");
            operatorNames.put(QueryOperator.NEARSPHERE, "$nearSphere");
            operatorNames.put(QueryOperator.MAXDISTANCE, "$maxDistance");
            operatorNames.put(QueryOperator.WITHIN, "$within");
            operatorNames.put(QueryOperator.WITHINBOX, "$box");
            operatorNames.put(QueryOperator.WITHINPOLYGON, "$polygon");
            operatorNames.put(QueryOperator.LOCATION, "$loc");
        }

        /**
         * Linear search by value; the null it returns for any key that is not an operator is how
         * normalizeQuery tells field names from operators.
         */
        public QueryOperator findOperator(String operatorName) {
            for (QueryOperator operator : operatorNames.keySet()) {
                if (operatorNames.get(operator).equals(operatorName)) {
                    return operator;
                }
            }
            return null;
        }

        public String operatorName(QueryOperator operator) {
            return operatorNames.get(operator);
        }

        public JSONObject getRootQuery() {
            return query;
        }

        /**
         * Uses the other query's root as returned by its getQuery.
         */
        public void addNested(String operator, FrontiaQueryImpl anotherQuery) {
            combineWith(operator, anotherQuery.getQuery());
        }

        public void putValue(String key, Object value) {
            try {
                query.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Wraps value as {operator: value} under key, or merges it into a condition object already
         * stored there.
         */
        public void addCondition(String operator, String key, Object value) {
            JSONObject cond = new JSONObject();

            try {
                cond.put(operator, value);
                if (!query.has(key)) {
                    query.put(key, cond);
                    return;
                }

                Object origin = query.get(key);
                // A plain equality value already on the key is dropped and replaced by the
                // condition.
                if (origin.getClass().equals(Integer.class) || origin.getClass().equals(Long.class)
                        || origin.getClass().equals(Short.class) || origin.getClass().equals(Float.class)
                        || origin.getClass().equals(Boolean.class) || origin.getClass().equals(Double.class)
                        || origin.getClass().equals(Byte.class) || origin.getClass().equals(String.class)) {
                    query.put(key, cond);
                    return;
                }

                // Merges into the existing operator object. Example: greaterThan("age",5) then
                // lessThan("age",10) gives {"age":{"$gt":5,"$lt":10}}; the same operator twice
                // keeps the later value. Any other stored type, such as a JSONArray, is left
                // unchanged and the condition is not added.
                if (origin.getClass().equals(JSONObject.class)) {
                    ((JSONObject) origin).put(operator, value);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Puts the second element of locations first in the point array, then the first, and
         * stores the result at the root under operator rather than under key. locations needs at
         * least two elements; an index error there is not caught.
         */
        public void addNearSphere(String operator, String key, double[] locations, double maxDistance) {
            JSONObject cond = new JSONObject();
            JSONArray point = new JSONArray();

            try {
                point.put(locations[1]);
                point.put(locations[0]);
                cond.put(key, point);
                // A maxDistance of zero or less leaves $maxDistance out.
                if (maxDistance > 0) {
                    cond.put(operatorName(QueryOperator.MAXDISTANCE), Double.valueOf(maxDistance));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            putValue(operator, cond);
        }

        /**
         * Same placement and merge rules as addCondition, except that the values go into a
         * JSONArray first; an empty array gives an empty JSONArray.
         */
        public void addArrayCondition(String operator, String key, Object[] array) {
            JSONObject cond = new JSONObject();
            JSONArray op = new JSONArray();
            for (Object param : array) {
                op.put(param);
            }

            try {
                cond.put(operator, op);

                if (!query.has(key)) {
                    query.put(key, cond);
                    return;
                }

                Object origin = query.get(key);
                if (origin.getClass().equals(Integer.class) || origin.getClass().equals(Long.class)
                        || origin.getClass().equals(Short.class) || origin.getClass().equals(Float.class)
                        || origin.getClass().equals(Boolean.class) || origin.getClass().equals(Double.class)
                        || origin.getClass().equals(Byte.class) || origin.getClass().equals(String.class)) {
                    query.put(key, cond);
                    return;
                }

                if (origin.getClass().equals(JSONObject.class)) {
                    ((JSONObject) origin).put(operator, op);
                    return;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds {operator: {"$within": {key: [[p1], [p2], ...]}}}, with each point's two
         * coordinates swapped like in addNearSphere, and puts it at the root.
         */
        public void addWithinPolygon(String operator, String key, double[][] locations) {
            JSONObject cond = new JSONObject();
            JSONObject within = new JSONObject();
            JSONArray polygon = new JSONArray();

            try {
                for (int i = 0; i < locations.length; i++) {
                    JSONArray location = new JSONArray();
                    location.put(locations[i][1]);
                    location.put(locations[i][0]);
                    polygon.put(location);
                }
                cond.put(key, polygon);
                within.put(operatorName(QueryOperator.WITHIN), cond);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            putValue(operator, within);

        }

        public void setQuery(JSONObject query) {
            this.query = query;
        }

        public JSONObject getQuery() {
            return query;
        }

        public void setValue(String param, Object value) {
            putValue(param, value);
        }

        public void addOperatorCondition(String operator, String key, Object value) {
            addCondition(operator, key, value);
        }

        public void addArrayOperatorCondition(String operator, String key, Object[] array) {
            addArrayCondition(operator, key, array);
        }

        /**
         * normalizeQuery edits the root object in place, so setQuery stores the same object again.
         */
        public void commitQuery() {
            JSONObject query = getQuery();
            normalizeQuery(query);
            setQuery(query);
        }
    }

    /**
     * Returns the builder's live root, not a copy, so changes made through it show up in this
     * query.
     */
    JSONObject getQuery() {
        return queryBuilder.getRootQuery();
    }

    /**
     * 增加排序字段
     * 
     * @param key 需要排序的字段
     * @param order SortOrder对象，包括：SortOrder.ASC 顺序，SortOrder.DESC 倒序
     */
    public FrontiaQueryImpl addSort(String key, SortOrder order) {
        // Adding the same key again overwrites its direction; any order other than ASC is stored
        // as -1.
        if (key == null || order == null || "".equals(key)) {
            return this;
        }
        try {
            if (SortOrder.ASC.equals(order)) {
                sort.put(key, 1);
            } else {
                sort.put(key, -1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    public FrontiaQueryImpl all(String keyName, Object[] objects) {
        // A non-null but empty array is still added, as an empty $all array.
        if (keyName == null || objects == null || "".equals(keyName)) {
            return this;
        }

        queryBuilder.addArrayOperatorCondition(queryBuilder.operatorName(QueryOperator.ALL), keyName, objects);
        return this;
    }

    public FrontiaQueryImpl and(FrontiaQueryImpl queryObject) {
        // The argument's root is placed in the array next to this query's current root.
        if (queryObject != null) {
            queryBuilder.addNested(queryBuilder.operatorName(QueryOperator.AND), queryObject);
        }
        return this;
    }

    /**
     * 查询某个字符串字段，以指定子字符串结尾
     */
    public FrontiaQueryImpl endsWith(String keyName, Object suffix) {
        // The suffix is not escaped, so regex metacharacters in it keep their meaning. endsWith,
        // startsWith and regEx all write $regex, so on one key the last call wins:
        // startsWith("n","ab") then endsWith("n","z") leaves {"n":{"$regex":"z$"}}.
        if (keyName == null || suffix == null || "".equals(keyName) || "".equals(suffix)) {
            return this;
        }

        queryBuilder.addOperatorCondition(queryBuilder.operatorName(QueryOperator.REGEX), keyName, suffix + "$");
        return this;
    }

    public FrontiaQueryImpl equals(String keyName, Object object) {
        // Overwrites whatever the key held, including an operator object from greaterThan and
        // similar calls; only an empty string is rejected, so values such as 0 are stored.
        if (keyName == null || object == null || "".equals(keyName) || "".equals(object)) {
            return this;
        }

        queryBuilder.setValue(keyName, object);
        return this;
    }

    public int getLimit() {
        return this.limit;
    }

    public int getSkip() {
        return this.skip;
    }

    public JSONObject getSort() {
        return this.sort;
    }

    public FrontiaQueryImpl greaterThan(String keyName, Object object) {
        if (keyName == null || object == null || "".equals(keyName) || "".equals(object)) {
            return this;
        }

        // Combines with other operators already on the same key, as in addCondition.
        queryBuilder.addOperatorCondition(queryBuilder.operatorName(QueryOperator.GREATERTHAN), keyName, object);
        return this;
    }

    /**
     * 查询某个字段对应值大于等于object
     */
    public FrontiaQueryImpl greaterThanEqualTo(String keyName, Object object) {

        if (keyName == null || object == null || "".equals(keyName) || "".equals(object)) {
            return this;
        }

        queryBuilder.addOperatorCondition(queryBuilder.operatorName(QueryOperator.GREATERTHANEQUAL), keyName, object);
        return this;
    }

    /**
     * 查询某个字段对应值在数组Objects中
     */
    public FrontiaQueryImpl in(String keyName, Object[] objects) {

        // An empty non-null array is accepted and stored as an empty $in array.
        if (keyName == null || objects == null || "".equals(keyName)) {
            return this;
        }

        queryBuilder.addArrayOperatorCondition(queryBuilder.operatorName(QueryOperator.IN), keyName, objects);
        return this;
    }

    /**
     * 查询某个字段对应值小于object
     */
    public FrontiaQueryImpl lessThan(String keyName, Object object) {

        if (keyName == null || object == null || "".equals(keyName) || "".equals(object)) {
            return this;
        }

        queryBuilder.addOperatorCondition(queryBuilder.operatorName(QueryOperator.LESSTHAN), keyName, object);
        return this;
    }

    /**
     * 查询某个字段对应值小于等于object
     */
    public FrontiaQueryImpl lessThanEqualTo(String keyName, Object object) {

        if (keyName == null || object == null || "".equals(keyName) || "".equals(object)) {
            return this;
        }

        queryBuilder.addOperatorCondition(queryBuilder.operatorName(QueryOperator.LESSTHANEQUAL), keyName, object);
        return this;
    }

    /**
     * 按取反规则改写当前已设置的查询条件
     */
    public FrontiaQueryImpl not() {
        // Example: {"age":{"$gt":5},"name":"x"} becomes {"age":{"$lte":5},"name":{"$ne":"x"}}.
        // Conditions added later are not inverted.
        queryBuilder.commitQuery();
        return this;
    }

    /**
     * 查询某个字段对应值不等于OBJECT
     */
    public FrontiaQueryImpl notEqual(String keyName, Object object) {

        if (keyName == null || object == null || "".equals(keyName) || "".equals(object)) {
            return this;
        }
        // A later not() turns this condition back into plain equality on the value.
        queryBuilder.addOperatorCondition(queryBuilder.operatorName(QueryOperator.NOTEQUAL), keyName, object);
        return this;
    }

    /**
     * 查询某个字段对应值 不在数组objects中
     */
    public FrontiaQueryImpl notIn(String keyName, Object[] objects) {

        if (keyName == null || objects == null || "".equals(keyName)) {
            return this;
        }

        queryBuilder.addArrayOperatorCondition(queryBuilder.operatorName(QueryOperator.NOTIN), keyName, objects);
        return this;
    }

    public FrontiaQueryImpl or(FrontiaQueryImpl queryObject) {
        // Same wrapping as and(), under $or instead.
        if (queryObject != null) {
            queryBuilder.addNested(queryBuilder.operatorName(QueryOperator.OR), queryObject);
        }
        return this;
    }

    /**
     * 查询某个字符串字段，符合指定正则表达式regularExpression
     */
    public FrontiaQueryImpl regEx(String keyName, Object regularExpression) {

        if (keyName == null || regularExpression == null || "".equals(keyName) || "".equals(regularExpression)) {
            return this;
        }

        queryBuilder.addOperatorCondition(queryBuilder.operatorName(QueryOperator.REGEX), keyName, regularExpression);
        return this;
    }

    /**
     * No range check; the value, including a negative one, is stored as given.
     */
    public FrontiaQueryImpl setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public FrontiaQueryImpl setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    /**
     * 查询某个数组字段，数组大小等于size
     */

    public FrontiaQueryImpl size(String keyName, int size) {

        // size itself is not checked, so 0 or a negative count is stored.
        if (keyName == null || "".equals(keyName)) {
            return this;
        }
        queryBuilder.addOperatorCondition(queryBuilder.operatorName(QueryOperator.SIZE), keyName, size);
        return this;
    }

    /**
     * 查询某个字符串字段，以指定子字符串prefix开头
     */
    public FrontiaQueryImpl startsWith(String keyName, Object prefix) {

        if (keyName == null || prefix == null || "".equals(keyName) || "".equals(prefix)) {
            return this;
        }

        // The prefix is not escaped, and the "^" anchor makes it match only at the start.
        queryBuilder.addOperatorCondition(queryBuilder.operatorName(QueryOperator.REGEX), keyName, "^" + prefix);
        return this;
    }

    /**
     * Returns a separate copy made by reparsing the serialized root, so edits to the result do not
     * reach this query; returns null only if that parse fails.
     */
    public JSONObject toJSONObject() {
        JSONObject obj = null;
        try {
            return new JSONObject(this.getQuery().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String toString() {
        // Serializes only the condition root; sort, limit and skip are not included.
        return this.getQuery().toString();
    }
}
