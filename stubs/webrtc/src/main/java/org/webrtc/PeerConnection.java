/*
 * Stand-in for the WebRTC library (org.webrtc, io.getstream:stream-webrtc-android): its native media
 * engine can't run on the JVM. This PeerConnection does the signalling part only: it keeps its
 * transceivers, composes offers and answers from them, keeps the local and remote descriptions (the
 * remote one with the candidates added to it), follows the signalling state and reports to its
 * observers on a signalling thread as the library does. There is no network transport here, so no
 * local candidates are gathered, ICE stays at CHECKING once both descriptions are set and no media
 * flows.
 */
package org.webrtc;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts the calls of every PeerConnection in the JVM to one shared daemon thread and never reads
 * the RTCConfiguration or the SSLCertificateVerifier it is given, whereas the library runs one
 * signalling thread per PeerConnectionFactory and uses the configuration's ICE servers, transport
 * policy and crypto options, and the verifier for TURN over TLS.
 */
public class PeerConnection {
    public enum IceGatheringState {
        NEW,
        GATHERING,
        COMPLETE
    }

    public enum IceConnectionState {
        NEW,
        CHECKING,
        CONNECTED,
        COMPLETED,
        FAILED,
        DISCONNECTED,
        CLOSED
    }

    public enum PeerConnectionState {
        NEW,
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
        FAILED,
        CLOSED
    }

    public enum SignalingState {
        STABLE,
        HAVE_LOCAL_OFFER,
        HAVE_LOCAL_PRANSWER,
        HAVE_REMOTE_OFFER,
        HAVE_REMOTE_PRANSWER,
        CLOSED
    }

    public enum IceTransportsType {
        NONE,
        RELAY,
        NOHOST,
        ALL
    }

    public enum ContinualGatheringPolicy {
        GATHER_ONCE,
        GATHER_CONTINUALLY
    }

    public enum SdpSemantics {
        PLAN_B,
        UNIFIED_PLAN
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onStandardizedIceConnectionChange(IceConnectionState newState) {
        }

        default void onConnectionChange(PeerConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }

        default void onRemoveTrack(RtpReceiver receiver) {
        }

        default void onTrack(RtpTransceiver transceiver) {
        }
    }

    public static class IceServer {
        @Deprecated
        public final String uri;
        public final List<String> urls;
        public final String username;
        public final String password;

        @Deprecated
        public IceServer(String uri) {
            this(uri, "", "");
        }

        @Deprecated
        public IceServer(String uri, String username, String password) {
            this(uri, Collections.singletonList(uri), username, password);
        }

        private IceServer(String uri, List<String> urls, String username, String password) {
            if (uri == null || urls == null || urls.isEmpty()) {
                throw new IllegalArgumentException("uri == null || urls == null || urls.isEmpty()");
            }
            for (String it : urls) {
                if (it == null) {
                    throw new IllegalArgumentException("urls element is null: " + urls);
                }
            }
            if (username == null) {
                throw new IllegalArgumentException("username == null");
            }
            if (password == null) {
                throw new IllegalArgumentException("password == null");
            }
            this.uri = uri;
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        @Override
        public String toString() {
            return urls + " [" + username + ":" + password + "]";
        }

        public static Builder builder(String uri) {
            return new Builder(Collections.singletonList(uri));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                if (urls == null || urls.isEmpty()) {
                    throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
                }
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls.get(0), urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public IceTransportsType iceTransportsType;
        public List<IceServer> iceServers;
        public ContinualGatheringPolicy continualGatheringPolicy;
        public SdpSemantics sdpSemantics;
        public CryptoOptions cryptoOptions;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceTransportsType = IceTransportsType.ALL;
            this.iceServers = iceServers;
            this.continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
            this.sdpSemantics = SdpSemantics.UNIFIED_PLAN;
        }
    }

    private static final ExecutorService SIGNALING_THREAD = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "signaling_thread");
        thread.setDaemon(true);
        return thread;
    });
    private static final ThreadLocal<Boolean> ON_SIGNALING_THREAD = new ThreadLocal<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final RTCConfiguration configuration;
    private final Observer observer;
    private final SSLCertificateVerifier sslCertificateVerifier;
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private final Set<RtpTransceiver> receiving = new HashSet<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final long sessionId = RANDOM.nextLong() & Long.MAX_VALUE;
    private long sessionVersion = 1;
    private String iceUfrag = randomIceString(4);
    private String icePwd = randomIceString(24);
    private String gatheredUfrag;
    private int nextMid;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private PeerConnectionState connectionState = PeerConnectionState.NEW;
    private IceGatheringState iceGatheringState = IceGatheringState.NEW;
    private boolean disposed;

    PeerConnection(RTCConfiguration configuration, PeerConnectionDependencies dependencies) {
        this.configuration = configuration;
        this.observer = dependencies.getObserver();
        this.sslCertificateVerifier = dependencies.getSSLCertificateVerifier();
    }

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public synchronized SessionDescription getRemoteDescription() {
        if (remoteDescription == null || remoteCandidates.isEmpty()) {
            return remoteDescription;
        }
        List<StringBuilder> sections = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        sections.add(current);
        for (String line : lines(remoteDescription.description)) {
            if (line.startsWith("m=")) {
                current = new StringBuilder();
                sections.add(current);
            }
            current.append(line).append("\r\n");
        }
        List<Section> parsed = parse(remoteDescription.description);
        for (IceCandidate candidate : remoteCandidates) {
            int index = sectionIndex(parsed, candidate);
            sections.get(index + 1).append("a=").append(candidate.sdp).append("\r\n");
        }
        StringBuilder sdp = new StringBuilder();
        for (StringBuilder section : sections) {
            sdp.append(section);
        }
        return new SessionDescription(remoteDescription.type, sdp.toString());
    }

    /**
     * The constraints argument is ignored here, as it is in createAnswer; the library turns keys
     * such as OfferToReceiveAudio, OfferToReceiveVideo and IceRestart into options for the offer
     * it makes.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            String sdp;
            synchronized (this) {
                if (signalingState == SignalingState.CLOSED) {
                    sdp = null;
                } else {
                    for (RtpTransceiver transceiver : transceivers) {
                        if (transceiver.getMid() == null) {
                            transceiver.setMid(String.valueOf(nextMid++));
                        }
                    }
                    sdp = composeOffer();
                }
            }
            if (sdp == null) {
                sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp));
            }
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            String sdp;
            synchronized (this) {
                if (signalingState != SignalingState.HAVE_REMOTE_OFFER
                        && signalingState != SignalingState.HAVE_LOCAL_PRANSWER) {
                    sdp = null;
                } else {
                    sdp = composeAnswer();
                }
            }
            if (sdp == null) {
                sdpObserver.onCreateFailure("PeerConnection cannot create an answer in a state other than "
                        + "have-remote-offer or have-local-pranswer.");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp));
            }
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            String error = null;
            SignalingState changed = null;
            boolean gather = false;
            boolean checking = false;
            synchronized (this) {
                SignalingState next = sdp == null ? null : nextState(signalingState, sdp.type, true);
                if (sdp == null) {
                    error = "SessionDescription is NULL.";
                } else if (next == null) {
                    error = "Failed to set local " + sdp.type.canonicalForm() + " sdp: Called in wrong state: "
                            + signalingState;
                } else if (sdp.type != SessionDescription.Type.ROLLBACK && !isSdp(sdp.description)) {
                    error = "Failed to parse SessionDescription.";
                } else {
                    if (sdp.type == SessionDescription.Type.ROLLBACK) {
                        localDescription = null;
                    } else {
                        localDescription = sdp;
                        gather = !iceUfrag.equals(gatheredUfrag);
                        gatheredUfrag = iceUfrag;
                    }
                    changed = next;
                    signalingState = next;
                    if (next == SignalingState.STABLE && sdp.type == SessionDescription.Type.ANSWER) {
                        applyCurrentDirections(parse(sdp.description), false);
                    }
                    checking = enterChecking();
                }
            }
            if (error != null) {
                sdpObserver.onSetFailure(error);
                return;
            }
            observer.onSignalingChange(changed);
            sdpObserver.onSetSuccess();
            if (gather) {
                setGatheringState(IceGatheringState.GATHERING);
                // No network transport exists on the JVM, so gathering finds no candidates.
                setGatheringState(IceGatheringState.COMPLETE);
            }
            if (checking) {
                reportChecking();
            }
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            String error = null;
            SignalingState changed = null;
            boolean checking = false;
            List<RtpTransceiver> added = new ArrayList<>();
            List<RtpTransceiver> removed = new ArrayList<>();
            Map<String, MediaStream> streams = new LinkedHashMap<>();
            synchronized (this) {
                SignalingState next = sdp == null ? null : nextState(signalingState, sdp.type, false);
                if (sdp == null) {
                    error = "SessionDescription is NULL.";
                } else if (next == null) {
                    error = "Failed to set remote " + sdp.type.canonicalForm() + " sdp: Called in wrong state: "
                            + signalingState;
                } else if (sdp.type != SessionDescription.Type.ROLLBACK && !isSdp(sdp.description)) {
                    error = "Failed to parse SessionDescription.";
                } else if (sdp.type == SessionDescription.Type.ROLLBACK) {
                    remoteDescription = null;
                    changed = next;
                    signalingState = next;
                } else {
                    List<Section> sections = parse(sdp.description);
                    for (Section section : sections) {
                        RtpTransceiver transceiver = match(section, sdp.type == SessionDescription.Type.OFFER);
                        if (transceiver == null) {
                            continue;
                        }
                        boolean sends = !section.rejected
                                && (section.direction.equals("sendrecv") || section.direction.equals("sendonly"));
                        if (sends && receiving.add(transceiver)) {
                            added.add(transceiver);
                            for (String streamId : section.streamIds) {
                                MediaStream stream = streams.get(streamId);
                                if (stream == null) {
                                    stream = new MediaStream(streamId);
                                    streams.put(streamId, stream);
                                }
                                MediaStreamTrack track = transceiver.getReceiver().track();
                                if (track instanceof VideoTrack) {
                                    stream.addTrack((VideoTrack) track);
                                } else {
                                    stream.addTrack((AudioTrack) track);
                                }
                            }
                        } else if (!sends && receiving.remove(transceiver)) {
                            removed.add(transceiver);
                        }
                    }
                    remoteDescription = sdp;
                    remoteCandidates.clear();
                    changed = next;
                    signalingState = next;
                    if (next == SignalingState.STABLE && sdp.type == SessionDescription.Type.ANSWER) {
                        applyCurrentDirections(sections, true);
                    }
                    checking = enterChecking();
                }
            }
            if (error != null) {
                sdpObserver.onSetFailure(error);
                return;
            }
            observer.onSignalingChange(changed);
            for (RtpTransceiver transceiver : removed) {
                observer.onRemoveTrack(transceiver.getReceiver());
            }
            for (RtpTransceiver transceiver : added) {
                List<MediaStream> of = new ArrayList<>();
                for (MediaStream stream : streams.values()) {
                    if (stream.audioTracks.contains(transceiver.getReceiver().track())
                            || stream.videoTracks.contains(transceiver.getReceiver().track())) {
                        of.add(stream);
                    }
                }
                observer.onAddTrack(transceiver.getReceiver(), of.toArray(new MediaStream[0]));
                observer.onTrack(transceiver);
            }
            sdpObserver.onSetSuccess();
            if (checking) {
                reportChecking();
            }
        });
    }

    public void restartIce() {
        synchronized (this) {
            iceUfrag = randomIceString(4);
            icePwd = randomIceString(24);
        }
        post(observer::onRenegotiationNeeded);
    }

    /**
     * Any candidate text is added once its m-section is found by mid or index; the library also
     * parses the candidate line and returns false when it cannot.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        synchronized (this) {
            if (candidate == null || remoteDescription == null || signalingState == SignalingState.CLOSED) {
                return false;
            }
            List<Section> sections = parse(remoteDescription.description);
            if (sectionIndex(sections, candidate) < 0) {
                return false;
            }
            remoteCandidates.add(candidate);
            return true;
        }
    }

    public synchronized List<RtpSender> getSenders() {
        List<RtpSender> senders = new ArrayList<>();
        for (RtpTransceiver transceiver : transceivers) {
            senders.add(transceiver.getSender());
        }
        return senders;
    }

    public synchronized List<RtpReceiver> getReceivers() {
        List<RtpReceiver> receivers = new ArrayList<>();
        for (RtpTransceiver transceiver : transceivers) {
            receivers.add(transceiver.getReceiver());
        }
        return receivers;
    }

    public synchronized List<RtpTransceiver> getTransceivers() {
        return new ArrayList<>(transceivers);
    }

    public RtpSender addTrack(MediaStreamTrack track) {
        return addTrack(track, Collections.emptyList());
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        if (track == null || streamIds == null) {
            throw new NullPointerException("No MediaStreamTrack specified in addTrack.");
        }
        RtpSender sender;
        synchronized (this) {
            for (RtpTransceiver transceiver : transceivers) {
                if (transceiver.getSender().track() == track) {
                    throw new IllegalStateException("C++ addTrack failed.");
                }
            }
            RtpTransceiver reused = null;
            for (RtpTransceiver transceiver : transceivers) {
                if (!transceiver.isStopped() && transceiver.getMediaType() == track.mediaType()
                        && transceiver.getSender().track() == null && transceiver.getMid() != null
                        && (transceiver.getDirection() == RtpTransceiver.RtpTransceiverDirection.RECV_ONLY
                                || transceiver.getDirection() == RtpTransceiver.RtpTransceiverDirection.INACTIVE)) {
                    reused = transceiver;
                    break;
                }
            }
            if (reused != null) {
                reused.getSender().setTrack(track, false);
                reused.getSender().setStreams(streamIds);
                reused.setDirection(reused.getDirection() == RtpTransceiver.RtpTransceiverDirection.RECV_ONLY
                        ? RtpTransceiver.RtpTransceiverDirection.SEND_RECV
                        : RtpTransceiver.RtpTransceiverDirection.SEND_ONLY);
                sender = reused.getSender();
            } else {
                sender = newTransceiver(track.mediaType(), track, streamIds,
                        RtpTransceiver.RtpTransceiverDirection.SEND_RECV).getSender();
            }
        }
        // Every call posts its own onRenegotiationNeeded, even in the middle of a negotiation; the
        // library follows the negotiation-needed rules, firing once for several changes and only
        // in the stable state.
        post(observer::onRenegotiationNeeded);
        return sender;
    }

    public RtpTransceiver addTransceiver(MediaStreamTrack track) {
        return addTransceiver(track, new RtpTransceiver.RtpTransceiverInit());
    }

    public RtpTransceiver addTransceiver(MediaStreamTrack track, RtpTransceiver.RtpTransceiverInit init) {
        if (track == null) {
            throw new NullPointerException("No MediaStreamTrack specified for addTransceiver.");
        }
        if (init == null) {
            init = new RtpTransceiver.RtpTransceiverInit();
        }
        RtpTransceiver transceiver;
        synchronized (this) {
            transceiver = newTransceiver(track.mediaType(), track, init.streamIds, init.direction);
        }
        post(observer::onRenegotiationNeeded);
        return transceiver;
    }

    public RtpTransceiver addTransceiver(MediaStreamTrack.MediaType mediaType) {
        return addTransceiver(mediaType, new RtpTransceiver.RtpTransceiverInit());
    }

    public RtpTransceiver addTransceiver(MediaStreamTrack.MediaType mediaType, RtpTransceiver.RtpTransceiverInit init) {
        if (mediaType == null) {
            throw new NullPointerException("No MediaType specified for addTransceiver.");
        }
        if (init == null) {
            init = new RtpTransceiver.RtpTransceiverInit();
        }
        RtpTransceiver transceiver;
        synchronized (this) {
            transceiver = newTransceiver(mediaType, null, init.streamIds, init.direction);
        }
        post(observer::onRenegotiationNeeded);
        return transceiver;
    }

    /** Delivers the stats this side has: the connection, its local media sources and, once negotiated, the transport. */
    public void getStats(RTCStatsCollectorCallback callback) {
        // The ids P, S plus the sender id and T01, the zero byte counts and the dtlsState "new"
        // are fixed here; the library uses its own ids, also reports codec, candidate and RTP
        // stream entries, and fills in live counts and states.
        post(() -> {
            long now = System.currentTimeMillis() * 1000;
            Map<String, RTCStats> stats = new LinkedHashMap<>();
            synchronized (this) {
                Map<String, Object> members = new LinkedHashMap<>();
                members.put("dataChannelsOpened", 0L);
                members.put("dataChannelsClosed", 0L);
                stats.put("P", new RTCStats(now, "peer-connection", "P", members));
                for (RtpTransceiver transceiver : transceivers) {
                    MediaStreamTrack track = transceiver.getSender().track();
                    if (track != null && !track.isDisposed()) {
                        Map<String, Object> source = new LinkedHashMap<>();
                        source.put("trackIdentifier", track.id());
                        source.put("kind", track.kind());
                        String id = "S" + transceiver.getSender().id();
                        stats.put(id, new RTCStats(now, "media-source", id, source));
                    }
                }
                if (localDescription != null && remoteDescription != null) {
                    Map<String, Object> transport = new LinkedHashMap<>();
                    transport.put("bytesSent", BigInteger.ZERO);
                    transport.put("bytesReceived", BigInteger.ZERO);
                    transport.put("dtlsState", "new");
                    transport.put("iceState", iceConnectionState == IceConnectionState.CLOSED ? "closed" : "checking");
                    stats.put("T01", new RTCStats(now, "transport", "T01", transport));
                }
            }
            callback.onStatsDelivered(new RTCStatsReport(now, stats));
        });
    }

    public synchronized SignalingState signalingState() {
        return signalingState;
    }

    public synchronized IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    public synchronized PeerConnectionState connectionState() {
        return connectionState;
    }

    public synchronized IceGatheringState iceGatheringState() {
        return iceGatheringState;
    }

    /** Closes on the signalling thread and waits for it, as the library does. */
    public void close() {
        runAndWait(() -> {
            synchronized (this) {
                if (signalingState == SignalingState.CLOSED) {
                    return;
                }
                signalingState = SignalingState.CLOSED;
                iceConnectionState = IceConnectionState.CLOSED;
                connectionState = PeerConnectionState.CLOSED;
                for (RtpTransceiver transceiver : transceivers) {
                    transceiver.stop();
                }
            }
            observer.onSignalingChange(SignalingState.CLOSED);
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
            observer.onStandardizedIceConnectionChange(IceConnectionState.CLOSED);
            observer.onConnectionChange(PeerConnectionState.CLOSED);
        });
    }

    public void dispose() {
        close();
        synchronized (this) {
            for (RtpTransceiver transceiver : transceivers) {
                transceiver.dispose();
            }
            transceivers.clear();
            receiving.clear();
            remoteCandidates.clear();
            disposed = true;
        }
    }

    private RtpTransceiver newTransceiver(MediaStreamTrack.MediaType mediaType, MediaStreamTrack track,
            List<String> streamIds, RtpTransceiver.RtpTransceiverDirection direction) {
        String receiverId = UUID.randomUUID().toString();
        MediaStreamTrack remoteTrack = mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO
                ? new VideoTrack(receiverId) : new AudioTrack(receiverId);
        RtpTransceiver transceiver = new RtpTransceiver(mediaType, new RtpSender(track, streamIds),
                new RtpReceiver(remoteTrack), direction);
        transceivers.add(transceiver);
        return transceiver;
    }

    /** The transceiver for a remote m-section: by mid, else (for an offer) a free one of its kind, else a new one. */
    private RtpTransceiver match(Section section, boolean offer) {
        MediaStreamTrack.MediaType type = section.mediaType();
        if (type == null) {
            return null;
        }
        for (RtpTransceiver transceiver : transceivers) {
            if (section.mid.equals(transceiver.getMid())) {
                return transceiver;
            }
        }
        if (!offer) {
            return null;
        }
        for (RtpTransceiver transceiver : transceivers) {
            if (transceiver.getMid() == null && !transceiver.isStopped() && transceiver.getMediaType() == type) {
                transceiver.setMid(section.mid);
                return transceiver;
            }
        }
        RtpTransceiver transceiver = newTransceiver(type, null, Collections.emptyList(),
                RtpTransceiver.RtpTransceiverDirection.RECV_ONLY);
        transceiver.setMid(section.mid);
        return transceiver;
    }

    private static SignalingState nextState(SignalingState state, SessionDescription.Type type, boolean local) {
        switch (type) {
            case OFFER:
                if (state == SignalingState.STABLE || state == (local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER)) {
                    return local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
                }
                return null;
            case PRANSWER:
                if (state == (local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER)
                        || state == (local ? SignalingState.HAVE_LOCAL_PRANSWER : SignalingState.HAVE_REMOTE_PRANSWER)) {
                    return local ? SignalingState.HAVE_LOCAL_PRANSWER : SignalingState.HAVE_REMOTE_PRANSWER;
                }
                return null;
            case ANSWER:
                if (state == (local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER)
                        || state == (local ? SignalingState.HAVE_LOCAL_PRANSWER : SignalingState.HAVE_REMOTE_PRANSWER)) {
                    return SignalingState.STABLE;
                }
                return null;
            default:
                if (state == SignalingState.CLOSED || state == SignalingState.STABLE) {
                    return null;
                }
                return SignalingState.STABLE;
        }
    }

    private void applyCurrentDirections(List<Section> answer, boolean remote) {
        for (Section section : answer) {
            for (RtpTransceiver transceiver : transceivers) {
                if (section.mid.equals(transceiver.getMid())) {
                    String direction = section.rejected ? "inactive"
                            : remote ? reverse(section.direction) : section.direction;
                    transceiver.setCurrentDirection(toDirection(direction));
                }
            }
        }
    }

    private boolean enterChecking() {
        if (signalingState == SignalingState.STABLE && localDescription != null && remoteDescription != null
                && iceConnectionState == IceConnectionState.NEW) {
            iceConnectionState = IceConnectionState.CHECKING;
            // Neither state moves past CHECKING and CONNECTING until close, because nothing here
            // connects; the library goes on to CONNECTED or FAILED as ICE and DTLS succeed or
            // fail.
            connectionState = PeerConnectionState.CONNECTING;
            return true;
        }
        return false;
    }

    private void reportChecking() {
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onStandardizedIceConnectionChange(IceConnectionState.CHECKING);
        observer.onConnectionChange(PeerConnectionState.CONNECTING);
    }

    private void setGatheringState(IceGatheringState state) {
        synchronized (this) {
            iceGatheringState = state;
        }
        observer.onIceGatheringChange(state);
    }

    private String composeOffer() {
        StringBuilder sdp = sessionPart(transceivers);
        for (RtpTransceiver transceiver : transceivers) {
            appendMedia(sdp, transceiver, transceiver.isStopped() ? null : sdpDirection(transceiver.getDirection()),
                    "actpass");
        }
        return sdp.toString();
    }

    private String composeAnswer() {
        List<Section> offer = parse(remoteDescription.description);
        List<RtpTransceiver> answered = new ArrayList<>();
        for (Section section : offer) {
            for (RtpTransceiver transceiver : transceivers) {
                if (section.mid.equals(transceiver.getMid())) {
                    answered.add(transceiver);
                }
            }
        }
        StringBuilder sdp = sessionPart(answered);
        for (Section section : offer) {
            RtpTransceiver transceiver = null;
            for (RtpTransceiver candidate : answered) {
                if (section.mid.equals(candidate.getMid())) {
                    transceiver = candidate;
                }
            }
            // Sections of any kind but audio or video, such as an application section for data
            // channels, get no transceiver and are rejected with port 0 here; the library accepts
            // an offered data section and sets up its SCTP transport.
            if (transceiver == null) {
                sdp.append("m=").append(section.kind).append(" 0 ").append(section.protoAndFormats).append("\r\n");
                sdp.append("c=IN IP4 0.0.0.0\r\n");
                sdp.append("a=mid:").append(section.mid).append("\r\n");
                continue;
            }
            String ours = sdpDirection(transceiver.getDirection());
            boolean send = !section.rejected && ours.startsWith("send") && receives(section.direction);
            boolean receive = !section.rejected && (ours.equals("sendrecv") || ours.equals("recvonly"))
                    && section.direction.startsWith("send");
            String direction = send && receive ? "sendrecv" : send ? "sendonly" : receive ? "recvonly" : "inactive";
            appendMedia(sdp, transceiver, section.rejected || transceiver.isStopped() ? null : direction, "active");
        }
        return sdp.toString();
    }

    private StringBuilder sessionPart(List<RtpTransceiver> media) {
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n");
        sdp.append("o=- ").append(sessionId).append(' ').append(sessionVersion++).append(" IN IP4 127.0.0.1\r\n");
        sdp.append("s=-\r\n");
        sdp.append("t=0 0\r\n");
        StringBuilder bundle = new StringBuilder("a=group:BUNDLE");
        Set<String> streamIds = new LinkedHashSet<>();
        for (RtpTransceiver transceiver : media) {
            if (!transceiver.isStopped()) {
                bundle.append(' ').append(transceiver.getMid());
            }
            streamIds.addAll(transceiver.getSender().getStreams());
        }
        sdp.append(bundle).append("\r\n");
        sdp.append("a=extmap-allow-mixed\r\n");
        sdp.append("a=msid-semantic: WMS");
        for (String streamId : streamIds) {
            sdp.append(' ').append(streamId);
        }
        sdp.append("\r\n");
        return sdp;
    }

    /**
     * Each m-section offers only VP8 on payload 96 or Opus on 111, with no a=fingerprint or
     * candidate lines; the library lists every codec its encoder and decoder factories support and
     * adds the DTLS fingerprint of its certificate.
     */
    private void appendMedia(StringBuilder sdp, RtpTransceiver transceiver, String direction, String setup) {
        boolean video = transceiver.getMediaType() == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO;
        sdp.append("m=").append(video ? "video" : "audio").append(direction == null ? " 0" : " 9")
                .append(" UDP/TLS/RTP/SAVPF ").append(video ? "96" : "111").append("\r\n");
        sdp.append("c=IN IP4 0.0.0.0\r\n");
        if (direction == null) {
            sdp.append("a=mid:").append(transceiver.getMid()).append("\r\n");
            sdp.append("a=inactive\r\n");
            return;
        }
        sdp.append("a=rtcp:9 IN IP4 0.0.0.0\r\n");
        sdp.append("a=ice-ufrag:").append(iceUfrag).append("\r\n");
        sdp.append("a=ice-pwd:").append(icePwd).append("\r\n");
        sdp.append("a=ice-options:trickle\r\n");
        sdp.append("a=setup:").append(setup).append("\r\n");
        sdp.append("a=mid:").append(transceiver.getMid()).append("\r\n");
        sdp.append("a=").append(direction).append("\r\n");
        MediaStreamTrack track = transceiver.getSender().track();
        if (track != null && direction.startsWith("send")) {
            List<String> streams = transceiver.getSender().getStreams();
            if (streams.isEmpty()) {
                sdp.append("a=msid:- ").append(track.id()).append("\r\n");
            }
            for (String streamId : streams) {
                sdp.append("a=msid:").append(streamId).append(' ').append(track.id()).append("\r\n");
            }
        }
        sdp.append("a=rtcp-mux\r\n");
        if (video) {
            sdp.append("a=rtcp-rsize\r\n");
            sdp.append("a=rtpmap:96 VP8/90000\r\n");
            sdp.append("a=rtcp-fb:96 nack\r\n");
            sdp.append("a=rtcp-fb:96 nack pli\r\n");
        } else {
            sdp.append("a=rtpmap:111 opus/48000/2\r\n");
            sdp.append("a=fmtp:111 minptime=10;useinbandfec=1\r\n");
        }
    }

    private static boolean receives(String direction) {
        return direction.equals("sendrecv") || direction.equals("recvonly");
    }

    private static String reverse(String direction) {
        switch (direction) {
            case "sendonly":
                return "recvonly";
            case "recvonly":
                return "sendonly";
            default:
                return direction;
        }
    }

    private static String sdpDirection(RtpTransceiver.RtpTransceiverDirection direction) {
        switch (direction) {
            case SEND_RECV:
                return "sendrecv";
            case SEND_ONLY:
                return "sendonly";
            case RECV_ONLY:
                return "recvonly";
            default:
                return "inactive";
        }
    }

    private static RtpTransceiver.RtpTransceiverDirection toDirection(String direction) {
        switch (direction) {
            case "sendrecv":
                return RtpTransceiver.RtpTransceiverDirection.SEND_RECV;
            case "sendonly":
                return RtpTransceiver.RtpTransceiverDirection.SEND_ONLY;
            case "recvonly":
                return RtpTransceiver.RtpTransceiverDirection.RECV_ONLY;
            default:
                return RtpTransceiver.RtpTransceiverDirection.INACTIVE;
        }
    }

    /** One m-section of a description: its kind, mid, direction and announced streams. */
    private static final class Section {
        String kind;
        String protoAndFormats;
        String mid;
        String direction = "sendrecv";
        boolean rejected;
        final List<String> streamIds = new ArrayList<>();

        MediaStreamTrack.MediaType mediaType() {
            if ("audio".equals(kind)) {
                return MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
            }
            if ("video".equals(kind)) {
                return MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO;
            }
            return null;
        }
    }

    private static List<String> lines(String sdp) {
        List<String> lines = new ArrayList<>();
        for (String line : sdp.split("\r?\n")) {
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * Only the v=0 prefix is checked; the library parses the whole description and fails the call
     * when it cannot.
     */
    private static boolean isSdp(String sdp) {
        return sdp != null && sdp.startsWith("v=0");
    }

    private static List<Section> parse(String sdp) {
        List<Section> sections = new ArrayList<>();
        Section current = null;
        for (String line : lines(sdp)) {
            if (line.startsWith("m=")) {
                current = new Section();
                String[] parts = line.substring(2).split(" ", 3);
                current.kind = parts[0];
                current.rejected = parts.length > 1 && parts[1].equals("0");
                current.protoAndFormats = parts.length > 2 ? parts[2] : "";
                current.mid = String.valueOf(sections.size());
                sections.add(current);
            } else if (current != null) {
                if (line.startsWith("a=mid:")) {
                    current.mid = line.substring(6).trim();
                } else if (line.equals("a=sendrecv") || line.equals("a=sendonly") || line.equals("a=recvonly")
                        || line.equals("a=inactive")) {
                    current.direction = line.substring(2);
                } else if (line.startsWith("a=msid:")) {
                    String streamId = line.substring(7).split(" ")[0];
                    if (!streamId.equals("-") && !current.streamIds.contains(streamId)) {
                        current.streamIds.add(streamId);
                    }
                }
            }
        }
        return sections;
    }

    private static int sectionIndex(List<Section> sections, IceCandidate candidate) {
        if (candidate.sdpMid != null) {
            for (int i = 0; i < sections.size(); i++) {
                if (sections.get(i).mid.equals(candidate.sdpMid)) {
                    return i;
                }
            }
        }
        return candidate.sdpMLineIndex >= 0 && candidate.sdpMLineIndex < sections.size() ? candidate.sdpMLineIndex : -1;
    }

    private static String randomIceString(int length) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < length; i++) {
            value.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return value.toString();
    }

    private void post(Runnable task) {
        SIGNALING_THREAD.execute(() -> {
            synchronized (this) {
                if (disposed) {
                    return;
                }
            }
            ON_SIGNALING_THREAD.set(Boolean.TRUE);
            task.run();
        });
    }

    private void runAndWait(Runnable task) {
        if (Boolean.TRUE.equals(ON_SIGNALING_THREAD.get())) {
            task.run();
            return;
        }
        try {
            SIGNALING_THREAD.submit(() -> {
                ON_SIGNALING_THREAD.set(Boolean.TRUE);
                task.run();
            }).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
