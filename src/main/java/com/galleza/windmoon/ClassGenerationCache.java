/*
 * Caches, per hash key, the ids of the nodes that sit a fixed number of steps before the end of a
 * node sequence, so they can be looked up later by that step count. setGenerations records which
 * step counts to keep. putEntries walks a sequence once for its length and again to pick the
 * nodes, and getEntryValue reads a picked id back. All state lives in one lazily created shared
 * instance that the static methods reach.
 */
package com.galleza.windmoon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.sequences.Sequence;

class ClassGenerationCache {
    static class GenerationEntry {
        int generation;
        long value;
    }

    /**
     * Maps each hash to the entries picked for it, in sequence order; a key that is present with
     * an empty list still counts as filled.
     */
    private Map<Long, List<GenerationEntry>> entriesByKey;

    private static ClassGenerationCache instance;

    /**
     * Step counts to pick in putEntries; this must be set through setGenerations before the first
     * putEntries, because that loop iterates it.
     */
    private Set<Integer> generations;

    public ClassGenerationCache() {
        removeOnDestinationChangedListener.kM(99803);
        entriesByKey = new HashMap<>();
        removeOnDestinationChangedListener.K0$XI(99803);
    }

    private static ClassGenerationCache getInstance() {
        removeOnDestinationChangedListener.kM(99805);
        if (instance == null) {
            instance = new ClassGenerationCache();
        }
        ClassGenerationCache o = instance;
        removeOnDestinationChangedListener.K0$XI(99805);
        return o;
    }

    private static Map<Long, List<GenerationEntry>> getEntries() {
        removeOnDestinationChangedListener.kM(99806);
        Map<Long, List<GenerationEntry>> map = getInstance().entriesByKey;
        removeOnDestinationChangedListener.K0$XI(99806);
        return map;
    }

    public static void setGenerations(Set<Integer> computeGenerations) {
        removeOnDestinationChangedListener.kM(99807);
        AppLog.logTagged("ClassHierarchyFetcher", "initComputeGenerations " + joinGenerations(computeGenerations));
        getInstance().generations = computeGenerations;
        removeOnDestinationChangedListener.K0$XI(99807);
    }

    /**
     * Each number is followed by a comma, in the set's iteration order, so {1, 2} may give "1,2,";
     * an empty set gives an empty string.
     */
    private static String joinGenerations(Set<Integer> set) {
        removeOnDestinationChangedListener.kM(99808);
        Iterator<Integer> iterator = set.iterator();
        String joined = "";
        while (iterator.hasNext()) {
            joined += iterator.next() + ",";
        }
        removeOnDestinationChangedListener.K0$XI(99808);
        return joined;
    }

    private static Set<Integer> getGenerations() {
        removeOnDestinationChangedListener.kM(99809);
        Set<Integer> set = getInstance().generations;
        removeOnDestinationChangedListener.K0$XI(99809);
        return set;
    }

    public static void putEntries(long hash, Sequence<ClassHierarchy.ClassNode> sequence) {
        removeOnDestinationChangedListener.kM(99810);
        // Only the first put for a hash takes effect; later calls with the same hash leave the
        // stored entries unchanged.
        List<GenerationEntry> existing = getEntries().get(hash);
        if (existing != null) {
            removeOnDestinationChangedListener.K0$XI(99810);
            return;
        }
        List<GenerationEntry> list = new ArrayList<>();
        int position = 0;
        int size = 0;

        // The sequence is iterated twice, once here to count and once below to pick, so it must
        // allow repeated iteration.
        for(Iterator<ClassHierarchy.ClassNode> it = sequence.iterator(); it.hasNext();) {
            Object next = it.next();
            size++;
        }
        Iterator<ClassHierarchy.ClassNode> nodeIterator = sequence.iterator();
        Set<Integer> set = getGenerations();
        while (nodeIterator.hasNext()) {
            ClassHierarchy.ClassNode node = nodeIterator.next();
            position++;
            // keep the node that lies the given number of generations before the end
            for(Integer integer : set){
                // position is 1-based, so with five nodes generation 0 picks the last node,
                // generation 1 picks the fourth, and a generation of 5 or more picks nothing.
                if (position == size - integer) {
                    GenerationEntry entry = new GenerationEntry();
                    entry.value = node.getId();
                    entry.generation = integer;
                    list.add(entry);
                }
            }
        }
        getEntries().put(hash, list);
        removeOnDestinationChangedListener.K0$XI(99810);
    }

    /**
     * Returns 0 both for an unknown hash and for a generation that was not picked, so a stored id
     * of 0 cannot be told apart from a miss.
     */
    public static long getEntryValue(long hash, int generation) {
        removeOnDestinationChangedListener.kM(99811);
        List<GenerationEntry> entries = getEntries().get(hash);
        if (entries == null) {
            removeOnDestinationChangedListener.K0$XI(99811);
            return 0;
        }
        for(GenerationEntry entry : entries){
            if (entry.generation == generation) {
                long value = entry.value;
                removeOnDestinationChangedListener.K0$XI(99811);
                return value;
            }
        }
        removeOnDestinationChangedListener.K0$XI(99811);
        return 0;
    }

    /** The heap dump's class chain, by the id of each class in it. */
    static final class ClassHierarchy {
        /**
         * getId supplies the value that putEntries stores for each picked node.
         */
        interface ClassNode {
            long getId();
        }
    }
}
