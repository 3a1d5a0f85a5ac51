/*
 * Stand-in for a player's program, which is not part of this project: it plays one side of a
 * game refereed by the Server, with the moves of a person typed (or piped) on standard input.
 *
 *   java stubs/GiocatoreStub.java bianco PORT       listens on PORT for the server; moves first
 *   java stubs/GiocatoreStub.java nero HOST PORT    connects to the server's port; moves second
 *
 * After each of its moves it waits for the opponent's move, forwarded by the server, prints it,
 * and only then reads its next line. It exits when the connection closes, and closes the
 * connection when its input ends.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Semaphore;

public class GiocatoreStub {

	public static void main(String[] args) throws Exception {
		boolean bianco = args[0].equals("bianco");
		Socket socket;
		if (bianco) {
			ServerSocket ascolto = new ServerSocket(Integer.parseInt(args[1]));
			System.out.println("Bianco in ascolto sulla porta " + args[1]);
			socket = ascolto.accept();
			ascolto.close();
		} else
			socket = new Socket(args[1], Integer.parseInt(args[2]));
		System.out.println("Collegato al server");

		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
		PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "ISO-8859-1"), true);
		BufferedReader tastiera = new BufferedReader(new InputStreamReader(System.in));
		Semaphore turno = new Semaphore(bianco ? 1 : 0);

		Thread avversario = new Thread(() -> {
			try {
				String mossa;
				while ((mossa = in.readLine()) != null) {
					System.out.println("Mossa avversaria: " + mossa);
					turno.release();
				}
			} catch (IOException e) {
			}
			System.out.println("Connessione chiusa");
			System.exit(0);
		});
		avversario.start();

		while (true) {
			turno.acquire();
			System.out.print("La tua mossa: ");
			System.out.flush();
			String mossa = tastiera.readLine();
			if (mossa == null)
				break;
			out.println(mossa);
		}
		socket.close();
	}
}
