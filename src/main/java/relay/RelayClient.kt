/*
 * Makes nearby.RelayClient reachable as RelayClient in the relay package.
 */
package relay

typealias RelayClient = nearby.RelayClient
