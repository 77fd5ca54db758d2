/*
 * A PairingResult that carries one int limit. Two Limit values are equal exactly when their limits
 * match, and hashCode hashes that same int so it stays consistent with equals.
 */
package app.zenveren.pairing;

import l.q_2;

public final class Limit implements PairingResult {
    public final int limit;

    public Limit(int i) {
        this.limit = i;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Limit)) {
            return false;
        }
        Limit limit = (Limit) object;
        return this.limit == limit.limit;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.limit);
    }

    @Override
    public final String toString() {
        // Passes the limit, the opening text and the closing parenthesis to q_2.h.
        return q_2.h(this.limit, "Limit(limit=", ")");
    }
}
