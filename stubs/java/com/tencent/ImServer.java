// Stand-in for the Tencent IM service: the in-process "server" behind TIMManager. It keeps who is
// logged in and which groups exist with their members, and hands each group message to the
// members' sessions. The public IM types (TIMManager, TIMGroupManager, TIMConversation) delegate
// here.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ImServer {
    private static final Map<String, TIMManager> sessions = new HashMap<String, TIMManager>();
    private static final Map<String, Set<String>> groups = new HashMap<String, Set<String>>();

    private ImServer() {
    }

    /** Opens the session of identifier on manager; returns the session it replaces elsewhere, if any. */
    static synchronized TIMManager login(String identifier, TIMManager manager) {
        TIMManager previous = sessions.put(identifier, manager);
        return previous == manager ? null : previous;
    }

    static synchronized void logout(String identifier, TIMManager manager) {
        if (sessions.get(identifier) == manager) {
            sessions.remove(identifier);
        }
    }

    /** Creates the group with its owner as first member; false if the id is taken. */
    static synchronized boolean createGroup(String groupId, String owner) {
        if (groups.containsKey(groupId)) {
            return false;
        }
        groups.put(groupId, new LinkedHashSet<String>());
        groups.get(groupId).add(owner);
        return true;
    }

    /**
     * Adds a member to the group. A group nobody created yet (a live room's, whose host is not on
     * this service) opens as a chat room at the first join, with an empty owner's place.
     */
    static synchronized void joinGroup(String groupId, String member) {
        if (!groups.containsKey(groupId)) {
            createGroup(groupId, "");
        }
        groups.get(groupId).add(member);
    }

    static synchronized void quitGroup(String groupId, String member) {
        Set<String> members = groups.get(groupId);
        if (members != null) {
            members.remove(member);
        }
    }

    /** Dismisses the group; only its owner (first member) may; false otherwise. */
    static synchronized boolean deleteGroup(String groupId, String owner) {
        Set<String> members = groups.get(groupId);
        if (members == null || members.isEmpty() || !members.iterator().next().equals(owner)) {
            return false;
        }
        groups.remove(groupId);
        return true;
    }

    /** The members of the group, owner first; null if there is no such group. */
    static synchronized List<String> members(String groupId) {
        Set<String> members = groups.get(groupId);
        return members == null ? null : new ArrayList<String>(members);
    }

    /** Delivers a message to the logged-in members other than the sender; false if the sender is no member. */
    static boolean sendGroupMessage(String groupId, String sender, TIMMessage message) {
        Set<TIMManager> receivers = new LinkedHashSet<TIMManager>();
        synchronized (ImServer.class) {
            Set<String> members = groups.get(groupId);
            if (members == null || !members.contains(sender)) {
                return false;
            }
            for (String member : members) {
                TIMManager session = sessions.get(member);
                if (session != null && !member.equals(sender)) {
                    receivers.add(session);
                }
            }
        }
        for (TIMManager session : receivers) {
            session.deliver(groupId, sender, message);
        }
        return true;
    }
}
