/*
 * Stores twenty-four packed color longs as one immutable value. Every field is set once in a
 * single positional constructor call. equals compares the fields one at a time through l1.s_2.c
 * and stops at the first mismatch. hashCode folds the same fields in declaration order through
 * HashUtil.combine, and toString prints each one through l1.s_2.i.
 */
package app.zenveren.ui3;

import util.HashUtil;

/**
 * Packed color values of the chat screen palette.
 */
public final class ChatColors {
    /**
     * Fields are public and final, so readers use them directly; the getters below cover only card
     * and inkSoft.
     */
    public final long background;
    public final long card;
    public final long ink;
    public final long inkSoft;
    public final long bar;
    public final long onBar;
    public final long barIcon;
    public final long icon;
    public final long avatar;
    public final long onAvatar;
    public final long ownBubble;
    public final long ownBubbleEdge;
    public final long onOwnBubble;
    public final long peerBubble;
    public final long peerBubbleEdge;
    public final long onPeerBubble;
    public final long rule;
    public final long read;
    public final long mention;
    public final long ownBubbleTop;
    public final long readOnOwn;
    public final long mentionOnOwn;
    public final long accentSoft;
    public final long onAccentSoft;

    /**
     * All twenty-four parameters are long, so a swapped pair still compiles and shows only as
     * wrong colors on screen; the parameter order matches the field order that equals, hashCode
     * and toString also follow.
     */
    public ChatColors(
        long background, long card, long ink, long inkSoft,
        long bar, long onBar, long barIcon, long icon, long avatar, long onAvatar,
        long ownBubble, long ownBubbleEdge, long onOwnBubble,
        long peerBubble, long peerBubbleEdge, long onPeerBubble,
        long rule, long read, long mention,
        long ownBubbleTop, long readOnOwn, long mentionOnOwn, long accentSoft, long onAccentSoft
    ) {
        this.background = background;
        this.card = card;
        this.ink = ink;
        this.inkSoft = inkSoft;
        this.bar = bar;
        this.onBar = onBar;
        this.barIcon = barIcon;
        this.icon = icon;
        this.avatar = avatar;
        this.onAvatar = onAvatar;
        this.ownBubble = ownBubble;
        this.ownBubbleEdge = ownBubbleEdge;
        this.onOwnBubble = onOwnBubble;
        this.peerBubble = peerBubble;
        this.peerBubbleEdge = peerBubbleEdge;
        this.onPeerBubble = onPeerBubble;
        this.rule = rule;
        this.read = read;
        this.mention = mention;
        this.ownBubbleTop = ownBubbleTop;
        this.readOnOwn = readOnOwn;
        this.mentionOnOwn = mentionOnOwn;
        this.accentSoft = accentSoft;
        this.onAccentSoft = onAccentSoft;
    }

    /**
     * Plain accessors that return two of the stored longs unchanged.
     */
    public final long getCard() { return card; }
    public final long getInkSoft() { return inkSoft; }

    /**
     * Two palettes are equal only when all twenty-four fields match under l1.s_2.c; the identity
     * check returns early for the same instance.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // The class is final, so this test admits only ChatColors instances, and null fails it.
        if (!(other instanceof ChatColors)) return false;
        ChatColors that = (ChatColors) other;
        if (!l1.s_2.c(this.background, that.background)) return false;
        if (!l1.s_2.c(this.card, that.card)) return false;
        if (!l1.s_2.c(this.ink, that.ink)) return false;
        if (!l1.s_2.c(this.inkSoft, that.inkSoft)) return false;
        if (!l1.s_2.c(this.bar, that.bar)) return false;
        if (!l1.s_2.c(this.onBar, that.onBar)) return false;
        if (!l1.s_2.c(this.barIcon, that.barIcon)) return false;
        if (!l1.s_2.c(this.icon, that.icon)) return false;
        if (!l1.s_2.c(this.avatar, that.avatar)) return false;
        if (!l1.s_2.c(this.onAvatar, that.onAvatar)) return false;
        if (!l1.s_2.c(this.ownBubble, that.ownBubble)) return false;
        if (!l1.s_2.c(this.ownBubbleEdge, that.ownBubbleEdge)) return false;
        if (!l1.s_2.c(this.onOwnBubble, that.onOwnBubble)) return false;
        if (!l1.s_2.c(this.peerBubble, that.peerBubble)) return false;
        if (!l1.s_2.c(this.peerBubbleEdge, that.peerBubbleEdge)) return false;
        if (!l1.s_2.c(this.onPeerBubble, that.onPeerBubble)) return false;
        if (!l1.s_2.c(this.rule, that.rule)) return false;
        if (!l1.s_2.c(this.read, that.read)) return false;
        if (!l1.s_2.c(this.mention, that.mention)) return false;
        if (!l1.s_2.c(this.ownBubbleTop, that.ownBubbleTop)) return false;
        if (!l1.s_2.c(this.readOnOwn, that.readOnOwn)) return false;
        if (!l1.s_2.c(this.mentionOnOwn, that.mentionOnOwn)) return false;
        if (!l1.s_2.c(this.accentSoft, that.accentSoft)) return false;
        if (!l1.s_2.c(this.onAccentSoft, that.onAccentSoft)) return false;
        return true;
    }

    /**
     * Keep the field list here in step with equals: a field that is hashed but not compared would
     * let equal palettes hash differently.
     */
    @Override
    public final int hashCode() {
        // background starts the hash, scaled by 31; the next twenty-two fields are folded in with
        // multiplier 31, and onAccentSoft is added last without further scaling.
        int hash = Long.hashCode(this.background) * 31;
        hash = HashUtil.combine(hash, 31, this.card);
        hash = HashUtil.combine(hash, 31, this.ink);
        hash = HashUtil.combine(hash, 31, this.inkSoft);
        hash = HashUtil.combine(hash, 31, this.bar);
        hash = HashUtil.combine(hash, 31, this.onBar);
        hash = HashUtil.combine(hash, 31, this.barIcon);
        hash = HashUtil.combine(hash, 31, this.icon);
        hash = HashUtil.combine(hash, 31, this.avatar);
        hash = HashUtil.combine(hash, 31, this.onAvatar);
        hash = HashUtil.combine(hash, 31, this.ownBubble);
        hash = HashUtil.combine(hash, 31, this.ownBubbleEdge);
        hash = HashUtil.combine(hash, 31, this.onOwnBubble);
        hash = HashUtil.combine(hash, 31, this.peerBubble);
        hash = HashUtil.combine(hash, 31, this.peerBubbleEdge);
        hash = HashUtil.combine(hash, 31, this.onPeerBubble);
        hash = HashUtil.combine(hash, 31, this.rule);
        hash = HashUtil.combine(hash, 31, this.read);
        hash = HashUtil.combine(hash, 31, this.mention);
        hash = HashUtil.combine(hash, 31, this.ownBubbleTop);
        hash = HashUtil.combine(hash, 31, this.readOnOwn);
        hash = HashUtil.combine(hash, 31, this.mentionOnOwn);
        hash = HashUtil.combine(hash, 31, this.accentSoft);
        return Long.hashCode(this.onAccentSoft) + hash;
    }

    @Override
    public final String toString() {
        // The output starts with ZenverenColors( and lists every field in declaration order, each
        // formatted by l1.s_2.i.
        return "ZenverenColors("
            + "background=" + l1.s_2.i(background)
            + ", card=" + l1.s_2.i(card)
            + ", ink=" + l1.s_2.i(ink)
            + ", inkSoft=" + l1.s_2.i(inkSoft)
            + ", bar=" + l1.s_2.i(bar)
            + ", onBar=" + l1.s_2.i(onBar)
            + ", barIcon=" + l1.s_2.i(barIcon)
            + ", icon=" + l1.s_2.i(icon)
            + ", avatar=" + l1.s_2.i(avatar)
            + ", onAvatar=" + l1.s_2.i(onAvatar)
            + ", ownBubble=" + l1.s_2.i(ownBubble)
            + ", ownBubbleEdge=" + l1.s_2.i(ownBubbleEdge)
            + ", onOwnBubble=" + l1.s_2.i(onOwnBubble)
            + ", peerBubble=" + l1.s_2.i(peerBubble)
            + ", peerBubbleEdge=" + l1.s_2.i(peerBubbleEdge)
            + ", onPeerBubble=" + l1.s_2.i(onPeerBubble)
            + ", rule=" + l1.s_2.i(rule)
            + ", read=" + l1.s_2.i(read)
            + ", mention=" + l1.s_2.i(mention)
            + ", ownBubbleTop=" + l1.s_2.i(ownBubbleTop)
            + ", readOnOwn=" + l1.s_2.i(readOnOwn)
            + ", mentionOnOwn=" + l1.s_2.i(mentionOnOwn)
            + ", accentSoft=" + l1.s_2.i(accentSoft)
            + ", onAccentSoft=" + l1.s_2.i(onAccentSoft)
            + ")";
    }
}
