package michael.password.generator.model;

/**
 * One network of a Wi-Fi scan, as Scanner reads it. All values are kept as strings.
 */
public class NetworkObject {

    private String name;
    private String mac;
    private String level;
    private String security;
    private String frequency;

    public NetworkObject(String name, String mac, String level, String security, String frequency) {
        this.name = name;
        this.mac = mac;
        this.level = level;
        this.security = security;
        this.frequency = frequency;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getSecurity() {
        return security;
    }
}
