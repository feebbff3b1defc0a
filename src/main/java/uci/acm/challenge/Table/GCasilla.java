package uci.acm.challenge.Table;

/*Valores posibles de una casilla del tablero
 */
public enum GCasilla {
       /**
        * Every cell starts as LIBRE when a GTable is built.
        */
       LIBRE,
       JUGADOR1,
       JUGADOR2;
}
