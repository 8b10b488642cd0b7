// Stand-in for MongoDB, which cannot be installed on this machine: serves the in-memory
// mongo-java-server (de.bwaldvogel, a served package) on 127.0.0.1:27017 for a run of the program.
// Started by bin/services.sh; the data lives only as long as this process.
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {

    public static void main(String[] args) throws InterruptedException {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 27017;
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind(host, port);
        System.out.println("MongoDB stand-in listening on " + host + ":" + port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::shutdownNow));
        Thread.currentThread().join();
    }
}
