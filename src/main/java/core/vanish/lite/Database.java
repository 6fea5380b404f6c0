/*
 * Keeps one MySQL connection, opened and given the vanish table by the constructor, and writes
 * players' server names through it. initUser and setServer both go through update, which binds its
 * strings as parameters in order. The connection stays open until closeConnection.
 */
package core.vanish.lite;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.bukkit.entity.Player;

/**
 * The table vanish: a row a player, whose server is server-name while vanished and "null" while visible.
 */
public class Database {

    private final Connection connection;

    public Database(String address, String port, String database, String user, String password) throws SQLException {
        connection = DriverManager.getConnection("jdbc:mysql://" + address + ":" + port + "/" + database, user, password);
        connection.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS vanish (id INT AUTO_INCREMENT PRIMARY KEY, username VARCHAR(16) NOT NULL, server VARCHAR(255) NOT NULL)");
    }

    public Connection getConnection() {
        return connection;
    }

    public void closeConnection() {
        try {
            connection.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initUser(Player player) {
        // Inserts without looking for an existing row, so a second call for one name adds a second
        // row.
        update("INSERT INTO vanish (username, server) VALUES (?, ?)", player.getName(), "null");
    }

    public void setServer(Player player, String server) {
        // Changes every row with this username; with no match nothing changes and no error is
        // raised.
        update("UPDATE vanish SET server = ? WHERE username = ?", server, player.getName());
    }

    private void update(String sql, String... values) {
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            // JDBC parameters count from 1, so values[0] fills the first ?.
            for (int i = 0; i < values.length; i++)
                ps.setString(i + 1, values[i]);
            ps.executeUpdate();
        } catch (Exception e) {
            // Failures are printed, not thrown, so callers cannot tell that a write failed.
            e.printStackTrace();
        }
    }
}
